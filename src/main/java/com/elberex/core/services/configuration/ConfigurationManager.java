package com.elberex.core.services.configuration;

import com.elberex.core.module.ModuleSettingsParser;
import com.elberex.core.services.configuration.api.ConfigInteractor;
import com.elberex.core.services.configuration.data.ConfigurationBeanDTO;
import com.elberex.core.services.configuration.data.ConfigurationCompanyBean;
import com.elberex.core.services.configuration.data.ConfigurationGroupsBean;
import com.elberex.core.services.configuration.data.ConfigurationModuleDto;
import com.elberex.core.services.configuration.data.ConfigurationSupportBean;
import com.elberex.keyvaluestore.KeyValueStore;
import com.elberex.objectstore.DaoExtender;
import com.elberex.objectstore.DaoProvider;
import com.google.gson.Gson;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Single;

/**
 * The company's configuration (company, user group names, support contacts, settings) and its
 * module list, as last received from the server and kept in the configuration database. Before
 * the first load, and after {@link #deleteConfig()}, there is no configuration: company, groups
 * and support are null, settings and modules are empty.
 */
public class ConfigurationManager {

    static final String SETTING_MAX_VISIBLE_ITEMS = "max_visible_items";
    static final int DEFAULT_MAX_VISIBLE_ITEMS = 3;

    private final DaoExtender<Integer, ConfigurationRecord> records;
    private final ConfigInteractor interactor;
    private final int companyId;
    private final ModuleSettingsParser settingsParser;
    private final ModulesProvider modulesProvider;
    private final Gson gson = new Gson();

    private ConfigurationBeanDTO configuration;

    public ConfigurationManager(DaoProvider provider,
                                ConfigInteractor interactor,
                                int companyId,
                                KeyValueStore keyValueStore,
                                ModuleSettingsParser settingsParser,
                                ModulesProvider modulesProvider) throws SQLException {
        this.records = new DaoExtender<>(provider, ConfigurationRecord.class);
        this.interactor = interactor;
        this.companyId = companyId;
        this.settingsParser = settingsParser;
        this.modulesProvider = modulesProvider;
        // Restores this company's last stored configuration, so the getters answer before the
        // first update. Without a record the manager starts with no configuration.
        ConfigurationRecord record = records.getObject(companyId);
        if (record != null) {
            configuration = gson.fromJson(record.getJson(), ConfigurationBeanDTO.class);
        }
    }

    /**
     * Loads the configuration and the module list and stores both; on any error the stored
     * configuration is kept as it was. Runs the requests on the subscribing thread.
     */
    public Single<ConfigurationBean> update() {
        // zip needs both requests to succeed. If either fails, save is never called and the stored
        // record and modules stay as they were, in step with each other.
        return Single.zip(interactor.getConfiguration(companyId), interactor.getModules(companyId),
                (config, modules) -> {
                    save(config, modules);
                    return getConfigurationBean();
                });
    }

    /**
     * configuration is assigned last. If a write throws, the field keeps the old value and the
     * Single from update fails. The lock keeps the synchronized getters from running in the middle
     * of a save or delete.
     */
    private synchronized void save(ConfigurationBeanDTO config, Map<String, ConfigurationModuleDto> modules) {
        records.addObject(new ConfigurationRecord(companyId, gson.toJson(config)));
        // A null module map is stored as empty, which clears the previous list.
        modulesProvider.saveModules(modules != null ? modules : Collections.emptyMap());
        configuration = config;
    }

    public synchronized boolean hasConfig() {
        return configuration != null;
    }

    public synchronized void deleteConfig() {
        records.deleteObject(companyId);
        // Saving an empty map clears the stored module list, matching the removed record.
        modulesProvider.saveModules(Collections.emptyMap());
        configuration = null;
    }

    /**
     * Null without a configuration.
     */
    public synchronized ConfigurationBean getConfigurationBean() {
        // getModules runs under the same lock, so the bean's modules are not replaced by a
        // concurrent save.
        return configuration != null ? new ConfigurationBean(configuration, getModules()) : null;
    }

    public synchronized ConfigurationCompanyBean getCompany() {
        return configuration != null ? configuration.getCompany() : null;
    }

    public synchronized ConfigurationGroupsBean getGroups() {
        return configuration != null ? configuration.getGroups() : null;
    }

    public synchronized ConfigurationSupportBean getSupport() {
        return configuration != null ? configuration.getSupport() : null;
    }

    public synchronized Map<String, String> getSettings() {
        if (configuration == null || configuration.getSettings() == null) {
            // Callers get a new empty map when there is no configuration or no settings.
            return new HashMap<>();
        }
        return configuration.getSettings();
    }

    /**
     * How many items of a group a list shows before "more"; the company setting
     * "max_visible_items", else 3.
     */
    public int getMaxVisibleItems() {
        String value = getSettings().get(SETTING_MAX_VISIBLE_ITEMS);
        try {
            // Examples: " 5 " gives 5, "five" gives 3, and no setting gives 3. Any parsed int is
            // returned as it is, including 0 or negatives.
            return value != null ? Integer.parseInt(value.trim()) : DEFAULT_MAX_VISIBLE_ITEMS;
        } catch (NumberFormatException e) {
            return DEFAULT_MAX_VISIBLE_ITEMS;
        }
    }

    /**
     * All modules of the company, available or not, in the server's order.
     */
    public List<ConfigurationModule> getModules() {
        // The provider's list is copied, so sorting leaves it untouched.
        List<ConfigurationModule> modules = new ArrayList<>(modulesProvider.getList());
        // A module without an order counts as 0. Orders 2, null, 1 come out as null, 1, 2. The
        // sort is stable, so equal orders keep the provider's sequence.
        Collections.sort(modules, Comparator.comparingInt(module -> module.getOrder() != null ? module.getOrder() : 0));
        return modules;
    }

    /**
     * Null when the company has no module with this key.
     */
    public ConfigurationModule getModule(String moduleKey) {
        return modulesProvider.getModule(moduleKey);
    }

    /**
     * The module's default settings read into {@code cls}; null for a missing module or a module
     * without settings, where the callers keep their defaults.
     */
    public <T> T getModuleSettings(String moduleKey, Class<T> cls) {
        ConfigurationModule module = getModule(moduleKey);
        // A module without default settings never reaches the parser.
        return module != null && module.getDefaultSettings() != null
                ? settingsParser.parse(module.getDefaultSettings(), cls) : null;
    }
}
