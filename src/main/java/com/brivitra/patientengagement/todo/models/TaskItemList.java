package com.brivitra.patientengagement.todo.models;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * The patient's standing tasks (questionnaires to answer at any time, symptom check-ins ...) by
 * the feature they open, as getPersistentTasks lists them.
 */
public class TaskItemList {

    private final Hashtable<TaskDestination.Destination, List<EncounterType>> items = new Hashtable<>();

    /**
     * Takes the listed tasks (task instances or encounters), each under the feature it leads to.
     */
    public void setItems(List<?> list) {
        items.clear();
        if (list == null) {
            return;
        }
        for (Object item : list) {
            EncounterType encounter;
            TaskDestination.Destination destination;
            if (item instanceof TaskInstance) {
                TaskInstance instance = (TaskInstance) item;
                encounter = new EncounterType(instance.getTaskId(), instance.getTitle(), instance.getTaskType());
                TaskDestination taskDestination = instance.getTaskDestination();
                destination = taskDestination != null ? taskDestination.getDestination()
                        : instance.getTaskType() == EncounterType.MedicationType.QUESTIONNAIRE ? TaskDestination.Destination.GENERAL
                        : TaskDestination.Destination.NONE;
            } else if (item instanceof EncounterType) {
                encounter = (EncounterType) item;
                destination = encounter.getType() == EncounterType.MedicationType.QUESTIONNAIRE
                        ? TaskDestination.Destination.GENERAL : TaskDestination.Destination.NONE;
            } else {
                continue;
            }
            List<EncounterType> forDestination = items.get(destination);
            if (forDestination == null) {
                forDestination = new ArrayList<>();
                items.put(destination, forDestination);
            }
            forDestination.add(encounter);
        }
    }

    public boolean contains(TaskDestination.Destination destination) {
        return countOf(destination) > 0;
    }

    public int countOf(TaskDestination.Destination destination) {
        List<EncounterType> list = destination == null ? null : items.get(destination);
        return list == null ? 0 : list.size();
    }

    /**
     * The tasks leading to the feature (an empty list when there are none).
     */
    public List<EncounterType> get(TaskDestination.Destination destination) {
        List<EncounterType> list = destination == null ? null : items.get(destination);
        return list == null ? new ArrayList<EncounterType>() : list;
    }
}
