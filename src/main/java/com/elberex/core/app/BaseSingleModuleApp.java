/*
 * Base for apps with a single module. getModules wraps getModule in a one-element list, and the
 * start module is getModuleId. It also adds a container that supplies the Authenticator that
 * BaseApp's provideOkClient requests.
 */
package com.elberex.core.app;

import com.elberex.core.services.auth.AuthInteractor;
import com.elberex.core.services.auth.AuthStorage;
import com.elberex.core.services.auth.ElberexAuthenticator;
import com.elberex.feather.Provides;
import com.elberex.modules.Module;
import com.elberex.screens.assembly.Assembly;
import com.elberex.screens.assembly.DependencyContainer;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import okhttp3.Authenticator;

public abstract class BaseSingleModuleApp extends BaseApp {
    protected abstract int getModuleId();

    protected abstract Module getModule();

    protected abstract Authenticator getDevAuthenticator(AuthInteractor authInteractor, AuthStorage authStorage);

    @Override
    public List<Module> getModules() {
        // A new list is created on every call, so callers that change it do not affect each other.
        List<Module> modules = new ArrayList<>();
        modules.add(getModule());
        return modules;
    }

    @Override
    public int getStartModuleId() {
        return getModuleId();
    }

    @Override
    protected void addDependencies(Assembly assembly) {
        // The base dependencies are added first, and this container then adds the authenticator.
        super.addDependencies(assembly);
        assembly.addDependencyContainer(new DependencyContainer() {

            // Subclasses return null from getDevAuthenticator to use the standard authenticator.
            @Provides
            @Inject
            public Authenticator provideAuthenticator(AuthInteractor authInteractor, AuthStorage authStorage) {
                // A non-null authenticator from getDevAuthenticator is used instead of
                // ElberexAuthenticator; null means ElberexAuthenticator is used.
                Authenticator authenticator = getDevAuthenticator(authInteractor, authStorage);
                if (authenticator != null) {
                    return authenticator;
                } else {
                    return new ElberexAuthenticator(authInteractor, authStorage);
                }
            }
        });
    }
}
