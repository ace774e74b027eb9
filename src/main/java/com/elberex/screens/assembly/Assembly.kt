package com.elberex.screens.assembly

import com.elberex.feather.Provides
import com.elberex.modules.ModuleArguments
import com.elberex.screens.Screen
import com.elberex.screens.ScreenModule
import com.elberex.screens.routing.RouterWrapper
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Modifier
import javax.inject.Inject
import javax.inject.Qualifier
import javax.inject.Singleton

/**
 * The app's injector. A type is looked up first among the @Provides methods of the added
 * containers, where a later container replaces an earlier one's binding for the same type and
 * qualifier; an unqualified type without one is built from its @Inject constructor or, failing
 * that, from a non-private no-argument constructor. Parameters are injected in turn, honouring
 * their qualifiers. @Singleton on a provider method, on the class or on its @Inject constructor
 * keeps the first instance. The assembly provides itself.
 */
class Assembly {

    private val provided = HashMap<Key, Binding>()
    private val constructed = HashMap<Key, Binding>()
    /**
     * These are the keys being built on this thread, in order. They catch cycles and name the
     * chain in errors. Being per thread, parallel lookups don't see each other's chains.
     */
    private val resolving = ThreadLocal.withInitial { ArrayList<Key>() }

    init {
        // This is registered like any provider, so a later container's @Provides for Assembly
        // replaces it.
        provided[Key(Assembly::class.java, null)] = Binding(false) { this }
    }

    /**
     * Registers every @Provides method of the container, its superclasses' included; a method
     * overridden in a subclass counts once.
     */
    fun addDependencyContainer(container: DependencyContainer) {
        val seen = HashSet<String>()
        val bindings = HashMap<Key, Binding>()
        var type: Class<*>? = container.javaClass
        // The walk goes from the container's class up toward Any, so a subclass's method is seen
        // before the one it overrides.
        while (type != null && type != Any::class.java) {
            for (method in type.declaredMethods) {
                if (method.isBridge || method.isSynthetic || !method.isAnnotationPresent(Provides::class.java)) continue
                // The key is the name plus the parameter types. The override was met first, so the
                // superclass's method of the same signature is skipped.
                if (!seen.add(method.name + method.parameterTypes.contentToString())) continue
                val key = Key(method.returnType, qualifierOf(method.annotations))
                // Two different methods for one key in one container fail. Across containers, the
                // later one wins.
                if (bindings.containsKey(key)) {
                    throw IllegalStateException("Two @Provides methods for $key in ${container.javaClass.name}")
                }
                method.isAccessible = true
                val parameters = method.parameterTypes.indices.map { i ->
                    Key(method.parameterTypes[i], qualifierOf(method.parameterAnnotations[i]))
                }
                bindings[key] = Binding(method.isAnnotationPresent(Singleton::class.java)) {
                    call(key) { method.invoke(container, *resolveAll(parameters)) }
                }
            }
            type = type.superclass
        }
        // A container's bindings go in together after the scan, so a scan that throws registers
        // none.
        synchronized(this) { provided.putAll(bindings) }
    }

    fun <T> getInstance(type: Class<T>): T = resolve(Key(type, null))

    fun <T> getNamedInstance(type: Class<T>, qualifier: Class<out Annotation>): T = resolve(Key(type, qualifier))

    inline fun <reified T> instance(): T = getInstance(T::class.java)

    /**
     * Builds a new screen, its presenter, view and interactor included, and binds it to the
     * module, which wires the parts together and gives the presenter the module's router.
     */
    @Suppress("UNCHECKED_CAST")
    fun <S : Screen<*, *, *, *, *>> assembleScreen(module: ScreenModule<*, *>, screenClass: Class<out S>): S {
        val screen: S = getInstance(screenClass)
        (screen as Screen<RouterWrapper, *, *, *, *>).bind(module as ScreenModule<RouterWrapper, out ModuleArguments>)
        return screen
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> resolve(key: Key): T {
        val chain = resolving.get()
        if (key in chain) {
            throw IllegalStateException("Circular dependency: ${(chain + key).joinToString(" -> ")}")
        }
        chain.add(key)
        try {
            // Providers come before constructors. A constructor binding is made once per key and
            // cached. Only this lookup is locked; building runs outside it.
            val binding = synchronized(this) { provided[key] ?: constructed.getOrPut(key) { constructorBinding(key, chain) } }
            return binding.get() as T
        } finally {
            // The key is popped even when building throws, so a later lookup of it isn't taken for
            // a cycle.
            chain.removeAt(chain.size - 1)
        }
    }

    private fun resolveAll(keys: List<Key>): Array<Any?> = Array(keys.size) { resolve<Any?>(keys[it]) }

    private fun constructorBinding(key: Key, chain: List<Key>): Binding {
        val type = key.type
        val injectable = type.declaredConstructors.filter { it.isAnnotationPresent(Inject::class.java) }
        if (injectable.size > 1) throw IllegalStateException("${type.name} has more than one @Inject constructor")
        val constructor: Constructor<*>? = injectable.firstOrNull()
            ?: type.declaredConstructors.firstOrNull { it.parameterCount == 0 && !Modifier.isPrivate(it.modifiers) }
        // A qualified key is served only by @Provides. java.* classes without @Inject are refused,
        // e.g. String or ArrayList, rather than built from a no-argument constructor.
        if (key.qualifier != null || constructor == null || type.isInterface || Modifier.isAbstract(type.modifiers)
            || (injectable.isEmpty() && type.name.startsWith("java."))) {
            // chain ends with this key, so with more entries the message shows what required it,
            // e.g. A -> B.
            val neededBy = if (chain.size > 1) ", needed by " + chain.joinToString(" -> ") else ""
            throw IllegalStateException("No binding for $key: no @Provides method, and no @Inject or no-argument constructor$neededBy")
        }
        constructor.isAccessible = true
        val parameters = constructor.parameterTypes.indices.map { i ->
            Key(constructor.parameterTypes[i], qualifierOf(constructor.parameterAnnotations[i]))
        }
        val singleton = type.isAnnotationPresent(Singleton::class.java) || constructor.isAnnotationPresent(Singleton::class.java)
        return Binding(singleton) { call(key) { constructor.newInstance(*resolveAll(parameters)) } }
    }

    /**
     * Unchecked exceptions thrown by a provider or constructor pass as they are; checked ones are
     * wrapped, naming the type that was being built.
     */
    private inline fun call(key: Key, block: () -> Any?): Any? {
        try {
            return block()
        } catch (e: InvocationTargetException) {
            val cause = e.targetException
            if (cause is RuntimeException) throw cause
            if (cause is Error) throw cause
            throw IllegalStateException("Building $key failed", cause)
        }
    }

    private fun qualifierOf(annotations: Array<Annotation>): Class<out Annotation>? =
        annotations.firstOrNull { it.annotationClass.java.isAnnotationPresent(Qualifier::class.java) }?.annotationClass?.java

    /**
     * Primitive and wrapper classes give the same key, so a provided int serves an Integer request.
     */
    private class Key(type: Class<*>, val qualifier: Class<out Annotation>?) {
        /**
         * javaObjectType maps int to Integer and leaves other classes as they are.
         */
        val type: Class<*> = type.kotlin.javaObjectType

        override fun equals(other: Any?) = other is Key && other.type == type && other.qualifier == qualifier

        override fun hashCode() = type.hashCode() * 31 + (qualifier?.hashCode() ?: 0)

        override fun toString() = (if (qualifier != null) "@${qualifier.simpleName} " else "") + type.name
    }

    private class Binding(private val singleton: Boolean, private val create: () -> Any?) {
        @Volatile
        private var created = false
        private var instance: Any? = null

        fun get(): Any? {
            if (!singleton) return create()
            // created is volatile and written after instance, so a thread that reads created as
            // true also sees instance.
            if (!created) {
                synchronized(this) {
                    if (!created) {
                        // This runs under the lock, so concurrent first lookups build the
                        // singleton once. A create that throws leaves created false, so the next
                        // lookup tries again.
                        instance = create()
                        created = true
                    }
                }
            }
            return instance
        }
    }
}
