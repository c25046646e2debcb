package com.brivitra.patientengagement.todo.component;

/**
 * A patient as the to-do module sees it (implemented by the library's patient access); the
 * module reads nothing from it beyond what every patient has.
 */
public interface IPEToDoPatient {
}
