/*
 * Keeps navigation history as a tree of StackEntry nodes inside a NavigationState, with a current
 * node whose parent chain is the live back stack. Every change (set root, forward, replace, back,
 * back to mark, replace on container) wraps its item in a StackEntry and goes through
 * applyCommand. There the command is bound to the shared state, checks itself, and then each
 * registered operator is consulted before the command mutates the state. Entries can carry a
 * string mark and a nested Router, which lets mark lookups descend into child routers before
 * walking up this router's own chain.
 */
package com.elberex.router;

import com.elberex.dataset.tree.Node;
import com.elberex.router.commands.Back;
import com.elberex.router.commands.BackToMark;
import com.elberex.router.commands.Forward;
import com.elberex.router.commands.NavigationCommand;
import com.elberex.router.commands.Replace;
import com.elberex.router.commands.ReplaceOnContainer;
import com.elberex.router.commands.SetRoot;
import com.elberex.router.navigation.Navigation;
import com.elberex.router.navigation.NavigationOperator;
import com.elberex.router.navigation.NavigationResult;
import com.elberex.router.navigation.NavigationState;

import java.util.LinkedList;
import java.util.List;

@SuppressWarnings({"unchecked", "SpellCheckingInspection"})
public class Router<T> {

    // Shared with every command through setEnvironment and with every operator, so all of them
    // read and change the same history.
    private NavigationState<T> state = new NavigationState<>();
    // Order matters: operators are consulted in list order, and addOperatorBeforeAll puts one at
    // the head.
    private List<NavigationOperator<T>> operators = new LinkedList<>();

    public void forward(T item) {

        if (item == null) {
            throw new NullPointerException("item is null");
        }

        StackEntry<T> entry = new StackEntry<>(item);

        // The very first item, when there is neither a root nor a current node, becomes the root
        // through SetRoot; later items are pushed with Forward.
        if (state.isRootEmpty() && state.isCurrentNodeEmpty()) {
            setRoot(entry);
        } else {
            addItem(entry);
        }
    }

    /**
     * Навигация назад. Не подходит для быстрого перехода на несколько эеранов назад,
     * для этого используем back(mark)
     *
     * @return true если навигация удалась и false если нет
     */
    public boolean back() {

        // Refuses to go back from the root or from an empty state, so back never empties the stack
        // by itself.
        if (state.isCurrentNodeEmpty() || state.getCurrentNode().getParent() == null) {
            return false;
        }

        return applyCommand(new Back<>(), new Navigation<>());

    }

    /**
     * Возврат до помеченной метки
     *
     * @param mark имя метки
     * @return true если возврат ксуществует и false если нет
     */
    public boolean back(String mark) {

        BackToMark<T> command = new BackToMark<>(mark);
        // The entry is looked up before the command runs, while the current chain still holds it;
        // it may be null if no entry carries the mark.
        StackEntry<T> backToEntry = findEntryByMark(mark);

        return applyCommand(command, new Navigation<>(backToEntry));
    }

    public StackEntry<T> findEntryByMark(String mark) {

        StackEntry<T> result = null;
        Router<T> nestedRouter;

        // A nested router attached to the current entry is searched first, so the deepest matching
        // mark wins over one in this router.
        if (!state.isCurrentNodeEmpty() && (nestedRouter = getChildRouter()) != null) {
            result = nestedRouter.findEntryByMark(mark);
        }

        if (result == null) {

            Node<StackEntry<T>> currentNode = state.getCurrentNode();

            // Walks from the current node toward the root and stops at the first entry whose mark
            // equals the argument, or when the state reports the node as empty.
            while (!state.isEmpty(currentNode) && !mark.equals(currentNode.getData().getMark())) {
                currentNode = currentNode.getParent();
            }

            if (currentNode != null) {
                result = currentNode.getData();
            }
        }
        return result;
    }

    public Router<T> getChildRouter() {

        // Only the current entry's router counts; routers attached to entries deeper in the stack
        // are not returned.
        StackEntry<T> entry = state.getCurrentNode().getData();

        if (entry != null && entry.getRouter() != null) {
            return entry.getRouter();
        }

        return null;

    }

    /**
     * Замена текущего экрана
     *
     * @param item новый экран который заменит текущий
     */
    public void replace(T item) {

        if (item == null) {
            throw new NullPointerException("item is null");
        }

        StackEntry<T> entry = new StackEntry<>(item);

        // Same first-item rule as forward: with no root and no current node, the item becomes the
        // root instead of replacing anything.
        if (state.isCurrentNodeEmpty() && state.isRootEmpty()) {
            setRoot(entry);
        } else {
            replaceItem(entry);
        }
    }

    /**
     * замена на уровне контейнера, например при добавлении фрагмента в стек
     *
     * @param item Либая модель которую надо заменить на текущем уровне, или добавить в контейнере
     */
    public void replaceOnContainer(T item) {
        // Unlike replace, there is no null check and no root fallback; all decisions are left to
        // the command's checkNavigation and the operators.
        applyCommand(new ReplaceOnContainer<>(), new Navigation<>(new StackEntry<>(item)));
    }

    /**
     * установка метки
     *
     * @param mark имя метки
     */
    public void addMark(String mark) {

        if (mark == null) {
            throw new NullPointerException("mark is null");
        }

        if (state.isCurrentNodeEmpty()) {
            throw new NullPointerException("cant add mark on empty node");
        }

        // Marks the entry that is current right now, so a later back(mark) returns to this screen.
        state.getCurrentNode().getData().setMark(mark);
    }

    /**
     * Адовление вложенного роутера
     *
     * @param router вложеный роутер
     */
    public void addRouter(Router<T> router) {

        if (router == null) {
            throw new NullPointerException("router is null");
        }

        if (state.isCurrentNodeEmpty()) {
            throw new NullPointerException("cant add router on empty node");
        }

        // Replaces any router already set on the current entry; only one nested router per entry
        // is kept.
        state.getCurrentNode().getData().setRouter(router);
    }

    /**
     * Замена корневой модели
     */
    public void setNewRoot(T item) {

        if (item == null) {
            throw new NullPointerException("item is null");
        }

        // Always uses SetRoot, even when a history already exists; what happens to the old tree is
        // up to that command.
        setRoot(new StackEntry<>(item));
    }

    /**
     * Получение корневой модели
     */
    public T getRoot() {
        if (!state.getHistory().isEmpty()) {
            StackEntry<T> entry = state.getHistory().getRoot().getData();
            return entry != null ? entry.getItem() : null;
        }
        return null;
    }

    private void setRoot(StackEntry<T> entry) {
        applyCommand(new SetRoot<>(), new Navigation<>(entry));
    }

    /**
     * Получение текущей модели
     */
    public T getCurrentItem() {
        if (!state.isCurrentNodeEmpty()) {
            return state.getCurrentNode().getData().getItem();
        }
        return null;
    }

    public Node<StackEntry<T>> getCurrentItemNode() {
        if (!state.isCurrentNodeEmpty()) {
            return state.getCurrentNode();
        }

        return null;
    }

    public int getLength() {

        // Counts nodes from the current one up to the root, inclusive: for root -> a -> b with b
        // current the result is 3. It is 0 when the current node is null.
        Node<StackEntry<T>> currentNode = state.getCurrentNode();

        int i = 0;
        while (currentNode != null) {
            i++;
            currentNode = currentNode.getParent();
        }

        return i;
    }

    /**
     * проверка на наличие узла в стеке
     */
    public boolean has(T item) {

        Node<StackEntry<T>> currentNode = state.getCurrentNode();

        while (currentNode != null) {
            // Only the current parent chain is searched, not sibling branches of the tree; item
            // must be non-null because equals is called on it.
            if (currentNode.getData() != null && item.equals(currentNode.getData().getItem())) {
                return true;
            }
            currentNode = currentNode.getParent();
        }
        return false;
    }

    /**
     * Обработчики навигации, удаляются по имени класса
     */
    public void addOperator(NavigationOperator<T> operator) {
        if (operator == null) {
            throw new NullPointerException("operator is null");
        }

        // Operators are unique by class: adding a second instance of the same class drops the
        // earlier one, so re-adding moves it to the new position.
        removeOperatorIfAlreadyAdded(operator);

        operators.add(operator);
    }

    public void addOperatorBeforeAll(NavigationOperator<T> operator) {
        if (operator == null) {
            throw new NullPointerException("operator is null");
        }

        removeOperatorIfAlreadyAdded(operator);

        operators.add(0, operator);
    }

    public void removeOperator(NavigationOperator<T> operator) {
        if (operator == null) {
            throw new NullPointerException("operator is null");
        }

        // Removal here uses equals, unlike the class-based replacement done when adding.
        operators.remove(operator);
    }

    /**
     * Переприменение всех операторов к текущему состоянию
     */
    public void reapplyAllOperatorsToCurrentState() {
        for (NavigationOperator<T> operator : operators) {
            operator.reapplyToCurrentState(state);
        }
    }

    private void addItem(StackEntry<T> entry) {
        applyCommand(new Forward<>(), new Navigation<>(entry));
    }

    private void replaceItem(StackEntry<T> entry) {
        applyCommand(new Replace<>(), new Navigation<>(entry));
    }

    public boolean applyCommand(NavigationCommand<T> command, Navigation<T> options) {
        command.setEnvironment(state);
        // The command validates against the shared state first; anything but Ok ends the call with
        // false and no operator is consulted.
        NavigationResult commandResult = command.checkNavigation(options);
        NavigationResult result;

        if (commandResult == NavigationResult.Ok) {
            boolean stop = false;
            // Every operator sees the navigation even after one has returned Stop; a single Stop
            // is enough to cancel the command.
            for (NavigationOperator<T> operator : operators) {
                result = operator.handleNavigation(command.getKey(), state, options);

                if (result == NavigationResult.Stop) {
                    stop = true;
                }
            }

            if (!stop) {
                // The state changes only here, after all operators have run, so operators see the
                // state as it was before the navigation.
                command.navigate(options);
                return true;
            }
        }

        return false;
    }

    private void removeOperatorIfAlreadyAdded(NavigationOperator<T> operator){
        for (int i = 0; i < operators.size(); i++) {

            if (operators.get(i).getClass().equals(operator.getClass())) {
                // Decrementing i re-checks the slot that the removal shifted into, so consecutive
                // matches are not skipped.
                operators.remove(i);
                i--;
            }
        }
    }

    public void print() {
        print(state.getHistory().getRoot(), 0);
    }

    public void printGraph() {
        // Output is a Graphviz DOT digraph with one edge per parent-child pair, labelled by the
        // items' toString values; items with equal strings merge into one DOT node.
        System.out.println("digraph g{");
        printGraphNode(state.getHistory().getRoot(), null);
        System.out.println("}");
    }

    private void print(Node<StackEntry<T>> rootNode, int depth) {

        StringBuilder builder = new StringBuilder();
        Node<StackEntry<T>> currentNode;

        if (!state.isEmpty(rootNode)) {
            // Builds this node's line first but prints it only after its children, so deeper
            // levels are printed above their parents.
            builder.append(depth).append(": ").append(rootNode.getData().getItem().toString());

            currentNode = rootNode;

            for (Node<StackEntry<T>> node : currentNode.getChildren()) {
                print(node, depth + 1);
            }

            System.out.println(builder.toString());
        }
    }

    private void printGraphNode(Node<StackEntry<T>> rootNode, String parentLabel) {

        StringBuilder builder = new StringBuilder();

        if (!state.isEmpty(rootNode)) {
            builder.append("\"").append(parentLabel).append("\"").append(" -> ").append("\"");
            String label = rootNode.getData().getItem().toString();
            builder.append(label).append("\"");

            for (Node<StackEntry<T>> node : rootNode.getChildren()) {
                printGraphNode(node, label);
            }

            // The root has no parent, so its "null -> root" edge is built but never printed.
            if (parentLabel != null) {
                System.out.println(builder.toString());
            }
        }
    }

    public boolean isEmpty() {
        return state.isRootEmpty();
    }
}
