/*
 * Implements a repository that serves data from an in-memory store, a network source and a
 * database, reporting progress as a flow of events. getData emits the cached value first if one
 * exists. When there is no cache, or the RELOAD modifier is set, it loads from the network, saves
 * and emits the mapped cache value, then saves to the database. If the network load fails with an
 * IOException, it falls back to the database. Each mapper's arguments are cleared and refilled
 * from mapperArgs before every map call, and subclasses supply the four load and save methods.
 */
package com.elberex.core.services

import java.io.IOException
import java.sql.SQLException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

/**
 * Класс реализующий шаблон репозитория.
 */
abstract class Repository<CacheModel, NetworkModel, DatabaseModel, ViewModel>(
  private val memoryData: MemoryStorage<CacheModel>,
  private val networkModelToCacheModelMapper: Mapper<NetworkModel, CacheModel>,
  private val networkModelToDatabaseModelMapper: Mapper<NetworkModel, DatabaseModel>,
  private val databaseModelToCacheModelMapper: Mapper<DatabaseModel, CacheModel>,
  private val cacheModelToViewModel: Mapper<CacheModel, ViewModel>
) : CoroutineScope {

  /**
   * Only RELOAD is checked by getData.
   */
  protected var modifyArgs = mutableListOf<Modifier>()

  /** Возвращает контекст выполнения CoroutineDispatcher */
  override val coroutineContext: CoroutineContext
    get() = Dispatchers.IO

  /**
   * Appends to the list, keeping duplicates, and returns this so the call can be chained before
   * getData.
   */
  fun setModifyArgs(vararg modifiers: Modifier): Repository<CacheModel, NetworkModel, DatabaseModel, ViewModel> {
    modifyArgs.addAll(modifiers)
    return this
  }

  /**
   * Возвращает поток событий с данными.
   * Если данные есть в памяти - они отдаются сразу.
   * Если данных в памяти нет или задан модификатор RELOAD - данные запрашиваются с сервера
   * и сохраняются в память и в базу данных.
   * При ошибке ввода-вывода данные выгружаются из базы данных и сохраняются в память.
   * При любой другой ошибке отдаётся Failure.
   */
  suspend fun getData(vararg mapperArgs: Any?): Flow<Event<ViewModel>> = flow {
    // Read once so the later branch agrees with whether a cached value was already emitted.
    val hasCache = memoryData.hasCache
    if (hasCache) {
      val cache = memoryData.cache
      cacheModelToViewModel.clearArgs()
      cacheModelToViewModel.apply { clearArgs(); mapperArgs.forEach { setArg(it) } }.let {
        Success(it.map(cache))
      }.also { emit(it) }
    }
    // With a cache and no RELOAD, the flow emits one Success; with a cache and RELOAD, it emits
    // the cached Success and then the whole load sequence.
    if (!hasCache || modifyArgs.contains(Modifier.RELOAD)) {
      emit(StartLoading())
      try {
        val networkModel = withContext(coroutineContext) { loadFromNetwork() }
        networkModel.run {
          networkModelToCacheModelMapper.clearArgs()
          networkModelToCacheModelMapper.apply { mapperArgs.forEach { setArg(it) } }.map(this)
        }.also { cacheModel ->
          saveToCache(cacheModel)
          cacheModelToViewModel.clearArgs()
          cacheModelToViewModel.apply { mapperArgs.forEach { setArg(it) } }.let {
            Success(it.map(cacheModel))
          }.also { emit(it) }
        }
        // The database write runs after the new value is emitted, so an exception here reaches the
        // outer catch after a Success was already sent.
        networkModel.run {
          networkModelToDatabaseModelMapper.clearArgs()
          networkModelToDatabaseModelMapper.apply { mapperArgs.forEach { setArg(it) } }.map(this)
        }.also {
          withContext(coroutineContext) {
            saveToDatabase(it)
          }

          emit(DatabaseUpdated())
        }
      } catch (ioEx: IOException) {
        // Failure is emitted before the fallback, so a successful database read still follows a
        // Failure.
        emit(Failure(ioEx))
        try {
        withContext(coroutineContext) { loadFromDatabase() }.run {
          databaseModelToCacheModelMapper.clearArgs()
          databaseModelToCacheModelMapper.apply { mapperArgs.forEach { setArg(it) } }.map(this)
        }.also { cacheModel ->
          saveToCache(cacheModel)
          cacheModelToViewModel.clearArgs()
          cacheModelToViewModel.apply { mapperArgs.forEach { setArg(it) } }.let {
            Success(it.map(cacheModel))
          }.also { emit(it) }
        }
        } catch (dbEx: Throwable) {
          emit(Failure(dbEx))
        }
      } catch (ex: Throwable) {
        emit(Failure(ex))
      }
      // Reached after success and after every catch, because none of them rethrow.
      emit(StopLoading())
    }
  }

  protected abstract suspend fun loadFromDatabase(): DatabaseModel

  protected abstract suspend fun loadFromNetwork(): NetworkModel

  protected abstract suspend fun saveToCache(model: CacheModel)

  /**
   * Declared for Java callers; any exception from it is caught in getData.
   */
  @Throws(SQLException::class)
  protected abstract suspend fun saveToDatabase(dbModel: DatabaseModel): Unit

  enum class Modifier {
    RELOAD,
    UPDATE
  }
}
