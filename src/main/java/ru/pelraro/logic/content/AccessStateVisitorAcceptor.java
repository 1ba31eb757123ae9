package ru.pelraro.logic.content;

/**
 * Lets a visitor see the pending access events and the check each one failed.
 */
public interface AccessStateVisitorAcceptor {

    void acceptVisitor(Visitor visitor);

    interface Visitor {

        void onAccessEventVisited(AccessEvent event, ErrorState code);
    }

    enum ErrorState {
        OK,
        DM_ACCESS_DENIED,
        PERMISSION_ACCESS_DENIED,
        AUTH_ACCESS_DENIED,
        FOLDER_ACCESS_DENIED,
        ACTIVITY_NOT_RESUMED,
        FOLDER_NOT_RESOLVED,
        UNRECOVERABLE_ACCESS_ERROR
    }
}
