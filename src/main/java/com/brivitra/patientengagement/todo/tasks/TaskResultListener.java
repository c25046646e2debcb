package com.brivitra.patientengagement.todo.tasks;

import android.content.Intent;

import com.brivitra.patientengagement.todo.models.ResultCode;
import com.brivitra.patientengagement.todo.models.ResultSource;

/**
 * Receives results passed back from task host fragments.
 */
public interface TaskResultListener
{
    /**
     * Pass a result to the listener
     * @param source the source sending the message
     * @param resultCode the result code
     * @param data the response data
     */
    void onTaskResult(ResultSource source, ResultCode resultCode, Intent data);
}
