package com.elberex.core.events;

/**
 * Base of every event sent through an AppEventBus; listeners tell events apart by their class.
 */
public abstract class AppEvent {
}
