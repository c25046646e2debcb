package com.brivitra.patientengagement.core.component;

/** Marker interface for components registered in the {@link ComponentRegistry}. */
public interface ComponentAPI {
}
