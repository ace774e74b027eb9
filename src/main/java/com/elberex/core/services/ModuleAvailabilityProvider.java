package com.elberex.core.services;

import com.elberex.modules.Module;

/**
 * Интерфейс для проверки доступности у пользователя определенных модулей
 */

public interface ModuleAvailabilityProvider {

    /**
     * Проверяет доступен ли модуль пользователю
     *
     * @param moduleId id модуля
     * @return true, если модуль доступен
     */
    boolean isModuleAvailable(int moduleId);

    /**
     * Проверяет доступен ли модуль пользователю
     *
     * @param moduleKey ключ модуля
     * @return true, если модуль доступен
     */
    boolean isModuleAvailable(String moduleKey);

    /**
     * Проверяет доступен ли модуль пользователю
     *
     * @param module модуль
     * @return true, если модуль доступен
     */
    boolean isModuleAvailable(Module module);

    /**
     * Возвращает id модуля по ключу
     *
     * @param moduleKey ключ модуля
     * @return id модуля
     */
    Integer getModuleId(String moduleKey);

    /**
     * Возвращает ключ модуля по id
     *
     * @param moduleId id модуля
     * @return ключ модуля
     */
    String getModuleKey(int moduleId);
}
