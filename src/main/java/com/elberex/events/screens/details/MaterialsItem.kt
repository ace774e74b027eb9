package com.elberex.events.screens.details

/**
 * List item for the event's materials.
 */
class MaterialsItem(val items: List<MaterialPdfItem>)
