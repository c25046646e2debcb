/*
 * Callback for a provider row being chosen in event details.
 */
package com.brivitra.patientengagement.happeningsoon.listeners;

import com.brivitra.patientengagement.happeningsoon.model.OrderingProvider;

public interface ProviderSelectionListener {
    void onProviderSelected(OrderingProvider orderingProvider);
}
