/*
 * Exercises Router<T>, a stack of nodes with a root, a current item, named marks and nested
 * routers, together with ModuleManager driving a Router<Module>. forward, back, back(mark),
 * replace, replaceOnContainer and setNewRoot change the stack. Operators added with addOperator
 * are asked first, with a NavigationKey and the state being left, and any Stop cancels the change.
 * ModuleManager is checked to set each module's arguments before its beforeStart call.
 */
package com.elberex.router;

import com.elberex.modules.Module;
import com.elberex.modules.ModuleArguments;
import com.elberex.modules.ModuleManager;
import com.elberex.router.navigation.Navigation;
import com.elberex.router.navigation.NavigationKey;
import com.elberex.router.navigation.NavigationOperator;
import com.elberex.router.navigation.NavigationResult;
import com.elberex.router.navigation.NavigationState;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RouterTest {

    /**
     * JUnit makes a new test instance for each method, so every test starts from an empty router.
     */
    private final Router<String> router = new Router<>();

    @Test
    public void forwardMakesFirstItemRootAndPushesLaterOnesUnderCurrent() {
        router.forward("a");
        router.forward("b");
        router.forward("c");

        assertEquals("a", router.getRoot());
        assertEquals("c", router.getCurrentItem());
        assertEquals(3, router.getLength());
        // Nodes form a chain: the current node's parent holds the previous item.
        assertEquals("b", router.getCurrentItemNode().getParent().getData().getItem());
    }

    @Test
    public void backGoesToParentButNeverPopsRoot() {
        // On an empty router back returns false.
        assertFalse(router.back());

        router.forward("a");
        router.forward("b");

        assertTrue(router.back());
        assertEquals("a", router.getCurrentItem());
        // At the root back returns false and leaves the root in place.
        assertFalse(router.back());
        assertEquals("a", router.getCurrentItem());
        assertEquals(1, router.getLength());
    }

    @Test
    public void backToMarkReturnsToMarkedAncestorAndFailsWithoutMark() {
        router.forward("a");
        router.addMark("main");
        router.forward("b");
        router.forward("c");

        // An unknown mark returns false and changes nothing.
        assertFalse(router.back("missing"));
        assertEquals("c", router.getCurrentItem());

        // Going back to the mark drops b and c, leaving only the marked node a.
        assertTrue(router.back("main"));
        assertEquals("a", router.getCurrentItem());
        assertEquals(1, router.getLength());
    }

    @Test
    public void backToMarkPrefersMarkInNestedRouter() {
        Router<String> nested = new Router<>();
        nested.forward("x");
        nested.addMark("m");
        nested.forward("y");

        router.forward("a");
        router.addMark("m");
        router.forward("b");
        // The nested router is added while b is current, and it holds its own mark m at x.
        router.addRouter(nested);

        // Both routers hold mark m; the nested one is used, so only the nested router moves back
        // to x and the outer one stays at b.
        assertTrue(router.back("m"));
        assertEquals("x", nested.getCurrentItem());
        assertEquals("b", router.getCurrentItem());
    }

    @Test
    public void replaceSwapsCurrentItemAndAtRootSetsNewRoot() {
        router.forward("a");
        router.forward("b");
        router.replace("c");

        assertEquals("c", router.getCurrentItem());
        assertEquals(2, router.getLength());
        // A replaced item leaves no history: b is gone and back goes straight to a.
        assertFalse(router.has("b"));
        router.back();
        assertEquals("a", router.getCurrentItem());

        // At the root, replace makes the new item the root.
        router.replace("d");
        assertEquals("d", router.getRoot());
        assertEquals(1, router.getLength());
    }

    @Test
    public void replaceOnContainerKeepsContainerCurrentAndReplacesInNestedRouter() {
        // With nothing in the router, replaceOnContainer does nothing.
        router.replaceOnContainer("x");
        assertTrue(router.isEmpty());

        router.forward("container");
        // With no nested router the container stays current and nothing is added.
        router.replaceOnContainer("x");
        assertEquals("container", router.getCurrentItem());
        assertEquals(1, router.getLength());

        Router<String> nested = new Router<>();
        router.addRouter(nested);
        router.replaceOnContainer("left");
        // The nested router's item is swapped each time, so it holds only right while the outer
        // router stays at container.
        router.replaceOnContainer("right");

        assertEquals("container", router.getCurrentItem());
        assertEquals("right", nested.getCurrentItem());
        assertEquals(1, nested.getLength());
    }

    @Test
    public void operatorsSeeEachNavigationWithItsKeyBeforeStateChanges() {
        RecordingOperator operator = new RecordingOperator(NavigationResult.Ok);
        router.addOperator(operator);

        router.forward("a");
        router.addMark("main");
        router.forward("b");
        router.replace("c");
        router.replaceOnContainer("d");
        router.back();
        router.forward("e");
        router.back("main");
        router.setNewRoot("f");

        // The trace shows that forward a on an empty router is reported as NewRoot with no current
        // item. addMark is not a navigation and is not reported. replaceOnContainer d is reported
        // with c current, and back to main with e current.
        assertEquals(Arrays.asList(NavigationKey.NewRoot, NavigationKey.Forward, NavigationKey.Replace,
                NavigationKey.ReplaceOnContainer, NavigationKey.Back, NavigationKey.Forward,
                NavigationKey.BackToMark, NavigationKey.NewRoot), operator.keys);
        // Each operator sees the item that is being left, not the one navigated to.
        assertEquals(Arrays.asList(null, "a", "b", "c", "c", "a", "e", "a"), operator.currentItems);
    }

    @Test
    public void stopFromAnyOperatorCancelsNavigationButAllOperatorsAreAsked() {
        router.forward("a");
        RecordingOperator refusing = new RecordingOperator(NavigationResult.Stop);
        // A subclass, since the router keeps only one operator per class.
        RecordingOperator later = new RecordingOperator(NavigationResult.Ok) { };
        router.addOperator(refusing);
        router.addOperator(later);

        // Both navigations are refused, yet the later operator is still asked each time.
        router.forward("b");
        router.setNewRoot("c");

        assertEquals("a", router.getCurrentItem());
        assertEquals(1, router.getLength());
        assertEquals(2, later.keys.size());
    }

    @Test
    public void moduleManagerCallsBeforeStartAfterSettingArguments() {
        Router<Module> moduleRouter = new Router<>();
        Map<Integer, Module> modules = new HashMap<>();
        for (int id = 1; id <= 3; id++) {
            modules.put(id, new FakeModule(id));
        }
        // ModuleManager takes the router and the modules keyed by id.
        ModuleManager manager = new ModuleManager(moduleRouter, modules);
        ModuleArguments first = new ModuleArguments() { };
        ModuleArguments second = new ModuleArguments() { };

        manager.startFirstModule(1, first);
        manager.forwardModule(2, second);
        // Module 3 is started without arguments, so its beforeStart sees null.
        manager.replaceModule(3);
        assertEquals(1, moduleRouter.getRoot().getId());
        assertEquals(3, moduleRouter.getCurrentItem().getId());
        assertEquals(2, moduleRouter.getLength());

        // startModule makes module 2 the new and only root.
        manager.startModule(2);
        assertEquals(2, moduleRouter.getRoot().getId());
        assertEquals(1, moduleRouter.getLength());

        assertEquals(Arrays.asList(first), started(modules, 1));
        // Module 2 was started twice: first with second, then by startModule with null. So its
        // arguments are set before each beforeStart, even when none are given.
        assertEquals(Arrays.asList(second, null), started(modules, 2));
        assertEquals(Arrays.asList((ModuleArguments) null), started(modules, 3));
    }

    private static class RecordingOperator implements NavigationOperator<String> {
        private final NavigationResult result;
        final List<NavigationKey> keys = new ArrayList<>();
        final List<String> currentItems = new ArrayList<>();

        RecordingOperator(NavigationResult result) {
            this.result = result;
        }

        @Override
        public void reapplyToCurrentState(NavigationState<String> state) {
        }

        @Override
        public NavigationResult handleNavigation(NavigationKey key, NavigationState<String> state, Navigation<String> navigation) {
            keys.add(key);
            // An empty current node is recorded as null, as on the first navigation.
            currentItems.add(state.isCurrentNodeEmpty() ? null : state.getCurrentNode().getData().getItem());
            return result;
        }
    }

    private static List<ModuleArguments> started(Map<Integer, Module> modules, int id) {
        return ((FakeModule) modules.get(id)).argumentsAtStart;
    }

    /**
     * Records the arguments it holds at each beforeStart, so the order of setArguments and
     * beforeStart shows in the list.
     */
    private static class FakeModule implements Module {
        private final int id;
        private ModuleArguments arguments;
        /** Arguments held at each beforeStart call. */
        final List<ModuleArguments> argumentsAtStart = new ArrayList<>();

        FakeModule(int id) {
            this.id = id;
        }

        @Override
        public void build() {
        }

        @Override
        public void beforeStart() {
            argumentsAtStart.add(arguments);
        }

        @Override
        public void setArguments(ModuleArguments arguments) {
            this.arguments = arguments;
        }

        @Override
        public int getId() {
            return id;
        }
    }
}
