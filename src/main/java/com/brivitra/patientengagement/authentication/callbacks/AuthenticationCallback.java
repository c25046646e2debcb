package com.brivitra.patientengagement.authentication.callbacks;

//Reports whether a workflow succeeded or failed.
    public interface AuthenticationCallback {
        void onResult(boolean success);
    }
