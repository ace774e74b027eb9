/*
 * Tests for Assembly, the injector that builds instances from @Provides methods of added
 * DependencyContainers and from @Inject constructors. They cover qualified keys through @Home,
 * primitive and boxed lookups, and singletons marked on a method or a class. They also check that
 * a later container replaces an earlier unqualified binding, and that failure messages name the
 * missing key and its dependent. The last test shows ScreenModule.assembleScreen using the
 * module's own container and linking presenter, view, interactor, router and module. JUnit creates
 * a new test instance per test, so every test starts with an empty assembly.
 */
package com.elberex.screens.assembly;

import android.view.View;

import com.elberex.feather.Provides;
import com.elberex.modules.ModuleArguments;
import com.elberex.router.Router;
import com.elberex.screens.Screen;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.ScreenModule;
import com.elberex.screens.android.screen.base.AndroidView;
import com.elberex.screens.routing.RouterWrapper;
import com.elberex.screens.types.base.interactor.Interactor;
import com.elberex.screens.types.base.presenter.Presenter;

import org.junit.Test;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.sql.SQLException;

import javax.inject.Inject;
import javax.inject.Qualifier;
import javax.inject.Singleton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class AssemblyTest {

    /**
     * Runtime retention is needed so the qualifier can be read by reflection when bindings are
     * matched.
     */
    @Qualifier
    @Retention(RetentionPolicy.RUNTIME)
    @interface Home { }

    static class Address {
        final String text;

        Address(String text) {
            this.text = text;
        }
    }

    static class Courier {
        final Address address;
        final int floor;

        @Inject
        private Courier(@Home Address address, @Home int floor) {
            this.address = address;
            this.floor = floor;
        }
    }

    @Singleton
    public static class Depot { }

    private final Assembly assembly = new Assembly();

    private void addHomeAndWork() {
        assembly.addDependencyContainer(new DependencyContainer() {
            @Provides
            @Home
            Address home() {
                return new Address("home");
            }

            @Provides
            Address work() {
                return new Address("work");
            }

            @Provides
            @Home
            int floor() {
                return 3;
            }
        });
    }

    @Test
    public void qualifiedParametersOfProvidersAndConstructorsAreInjected() {
        addHomeAndWork();
        assembly.addDependencyContainer(new DependencyContainer() {
            @Provides
            public CharSequence label(Courier courier) {
                return courier.address.text + courier.floor;
            }
        });
        assertEquals("home3", assembly.getInstance(CharSequence.class));
        assertEquals("work", assembly.getInstance(Address.class).text);
        assertEquals("home", assembly.getNamedInstance(Address.class, Home.class).text);
        // A primitive and its boxed type resolve to the same @Home binding, so both give 3.
        assertEquals(3, (int) assembly.getNamedInstance(int.class, Home.class));
        assertEquals(3, (int) assembly.getNamedInstance(Integer.class, Home.class));
        assertSame(assembly, assembly.getInstance(Assembly.class));
    }

    @Test
    public void singletonMethodsAndClassesKeepTheFirstInstance() {
        assembly.addDependencyContainer(new DependencyContainer() {
            @Provides
            @Singleton
            Address shared() {
                return new Address("shared");
            }

            @Provides
            @Home
            Address fresh() {
                return new Address("fresh");
            }
        });
        // The @Singleton provider returns the same Address every time, while the @Home provider
        // makes a new one per call.
        assertSame(assembly.getInstance(Address.class), assembly.getInstance(Address.class));
        assertNotSame(assembly.getNamedInstance(Address.class, Home.class), assembly.getNamedInstance(Address.class, Home.class));
        assertSame(assembly.getInstance(Depot.class), assembly.getInstance(Depot.class));
        // Interactor has no scope, so each lookup builds a new one.
        assertNotSame(assembly.getInstance(Interactor.class), assembly.getInstance(Interactor.class));
    }

    @Test
    public void laterContainerReplacesAnEarlierBinding() {
        addHomeAndWork();
        assertEquals("work", assembly.getInstance(Address.class).text);
        assembly.addDependencyContainer(new DependencyContainer() {
            @Provides
            Address office() {
                return new Address("office");
            }
        });
        // Only the unqualified key is replaced. The @Home binding from the first container still
        // gives "home".
        assertEquals("office", assembly.getInstance(Address.class).text);
        assertEquals("home", assembly.getNamedInstance(Address.class, Home.class).text);
    }

    @Test
    public void failuresNameTheBindingAndKeepTheCause() {
        try {
            // No container has been added, so Courier's @Home Address cannot be resolved. The
            // message names that key and the class that needed it.
            assembly.getInstance(Courier.class);
            fail("a missing binding must throw");
        } catch (IllegalStateException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("@Home " + Address.class.getName()));
            assertTrue(e.getMessage(), e.getMessage().contains(Courier.class.getName()));
        }
        assembly.addDependencyContainer(new DependencyContainer() {
            @Provides
            Address broken() throws SQLException {
                throw new SQLException("no table");
            }
        });
        try {
            assembly.getInstance(Address.class);
            fail("a provider's checked exception must propagate");
        } catch (IllegalStateException e) {
            // The checked SQLException reaches the caller wrapped as the cause of an
            // IllegalStateException.
            assertTrue(e.getCause() instanceof SQLException);
        }
    }

    public static class ShopRouter extends RouterWrapper {
        public ShopRouter() {
            super(new Router<>());
        }

        @Override
        public void startMainScreen() { }
    }

    public static class ShopView extends AndroidView<ShopPresenter> {
        @Override
        protected void bindView(View root) { }

        @Override
        protected int getLayoutId() {
            // The layout id 0 is never inflated, because this test assembles screens without an
            // activity.
            return 0;
        }
    }

    public static class ShopPresenter extends Presenter<ShopRouter, ShopView, Interactor, ScreenArguments> {
        final Address address;

        @Inject
        ShopPresenter(Address address) {
            this.address = address;
        }
    }

    public static class ShopScreen extends Screen<ShopRouter, ShopPresenter, ShopView, Interactor, ScreenArguments> {
        @Inject
        public ShopScreen(ShopPresenter presenter, ShopView view, Interactor interactor) {
            super(presenter, view, interactor);
        }
    }

    /**
     * This module binds Address to "shop" for the screens it assembles.
     */
    static class ShopModule extends ScreenModule<ShopRouter, ModuleArguments> {
        ShopModule(Assembly assembly) {
            super(new ShopRouter(), assembly);
        }

        @Override
        public DependencyContainer getDependencies() {
            return new DependencyContainer() {
                @Provides
                Address shopAddress() {
                    return new Address("shop");
                }
            };
        }

        @Override
        public void build() { }

        @Override
        public void beforeStart() { }

        @Override
        public int getId() {
            return 1;
        }
    }

    @Test
    public void assembledScreenIsBoundToTheModule() {
        ShopModule module = new ShopModule(assembly);
        // assembleScreen injects the screen and then links each part to the others and to this
        // module and its router, as the checks below show.
        Screen<ShopRouter, ShopPresenter, ShopView, Interactor, ScreenArguments> screen = module.assembleScreen(ShopScreen.class);
        ShopPresenter presenter = screen.getPresenter();
        assertEquals("shop", presenter.address.text);
        assertSame(module, screen.getModule());
        assertSame(module.getRouter(), presenter.getRouter());
        assertSame(screen.getView(), presenter.getView());
        assertSame(presenter, screen.getView().getPresenter());
        assertSame(screen.getInteractor(), presenter.getInteractor());
        // assembleScreenUnsafe builds a new screen on each call instead of returning the one
        // assembled before.
        assertNotSame(screen, module.assembleScreenUnsafe(ShopScreen.class));
    }
}
