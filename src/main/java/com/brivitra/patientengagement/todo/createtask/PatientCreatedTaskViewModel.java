/*
 * Holds the task being edited and a submitted flag for PatientCreatedTaskFragment, so both outlast
 * the fragment being recreated.
 */
package com.brivitra.patientengagement.todo.createtask;

import androidx.lifecycle.ViewModel;

import com.brivitra.patientengagement.todo.models.PatientCreatedTask;

public class PatientCreatedTaskViewModel extends ViewModel {

    private PatientCreatedTask task;
    /**
     * Set when a submission succeeds while the fragment can't pop itself; onResume pops it when
     * true.
     */
    private boolean submitted;

    public PatientCreatedTask getTask() {
        return task;
    }

    public void setTask(PatientCreatedTask task) {
        this.task = task;
    }

    public void setSubmitted(boolean submitted) {
        this.submitted = submitted;
    }

    public boolean isSubmitted() {
        return submitted;
    }
}
