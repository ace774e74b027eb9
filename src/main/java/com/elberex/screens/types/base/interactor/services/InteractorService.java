package com.elberex.screens.types.base.interactor.services;

/**
 * Marker for the services interactors get their data from.
 */
public interface InteractorService {
}
