/*
 * Groups the app-wide event types sent through AppEventBus as nested static classes. Most carry no
 * data and are told apart only by their class, while IsNewChanged, AccessCodeNeeded and
 * PhoneStateChangedEvent each carry a value. AndroidAppEventBus treats Login, Logout and the three
 * access-code events specially in order to drop repeated events.
 */
package com.elberex.core.events;

public class CoreEvents {

    public static class Login extends AppEvent {
        public Login() {
        }
    }

    /**
     * AndroidAppEventBus drops a second Logout until a Login is fired.
     */
    public static class Logout extends AppEvent {
        public Logout() {
        }
    }

    public static class UserIsNotManager extends AppEvent {
        public UserIsNotManager() {
        }
    }

    public static class ManagerDoesNotHaveInferior extends AppEvent {
        public ManagerDoesNotHaveInferior() {
        }
    }

    public static class ManagerAccessDenied extends AppEvent {
        public ManagerAccessDenied() {
        }
    }

    public static class DataDrop extends AppEvent {
        public DataDrop() {
        }
    }

    public static class RestartNeeded extends AppEvent {
        public RestartNeeded() {
        }
    }

    public static class UpdateDrawer extends AppEvent {
        public UpdateDrawer() {
        }
    }

    public static class OutOfMemory extends AppEvent {
        public OutOfMemory() {
        }
    }

    public static class ApplicationClosed extends AppEvent {
        public ApplicationClosed() {
        }
    }

    public static class ApplicationOpened extends AppEvent {
        public ApplicationOpened() {
        }
    }

    public static class Maintenance extends AppEvent {
        public Maintenance() {
        }
    }

    public static class CompanyDisabled extends AppEvent {
        public CompanyDisabled() {
        }
    }

    public static class IsRemoveOrder extends AppEvent {
        public IsRemoveOrder() {
        }
    }

    public static class SyncDone extends AppEvent {
        public SyncDone() {
        }
    }

    /**
     * SyncError and SyncSuccess both extend SyncDone, so a listener checking instanceof SyncDone
     * sees either outcome.
     */
    public static class SyncError extends SyncDone{
        public SyncError() {
        }
    }

    public static class SyncSuccess extends SyncDone{
        public SyncSuccess() {
        }
    }

    public static class NeedUpdate extends AppEvent {
        public NeedUpdate() {
        }
    }

    public static class IsNewChanged extends AppEvent {
        private final int moduleId;

        public IsNewChanged(int moduleId) {
            this.moduleId = moduleId;
        }

        public int getModuleId() {
            return moduleId;
        }
    }

    /**
     * While one of these is being handled, further ones are dropped by AndroidAppEventBus until
     * AccessCodeEntered or AccessCodeScreenExit is fired.
     */
    public static class AccessCodeNeeded extends AppEvent {
        /**
         * Typed as Object, so listeners must cast it to whatever the sender put there.
         */
        private final Object errorLog;

        public AccessCodeNeeded(Object errorLog) {
            this.errorLog = errorLog;
        }

        public Object getErrorLog() {
            return errorLog;
        }
    }

    public static class AccessCodeScreenExit extends AppEvent {
        public AccessCodeScreenExit() {
        }
    }

    public static class AccessCodeEntered extends AppEvent {
        public AccessCodeEntered() {
        }
    }

    public static class PhoneStateChangedEvent extends AppEvent {

        /**
         * Package-private with no getter, so only code in this package can read the state.
         */
        final State state;

        public PhoneStateChangedEvent(State state) {
            this.state = state;
        }

        public enum State {
            IDLE, RINGING
        }
    }

}
