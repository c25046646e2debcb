package epic.mychart.android.library.general;

import java.io.IOException;

import epic.mychart.android.library.utilities.CustomAsyncTask;

/**
 * The body of a legacy XML service call, written in the namespace of the service's version.
 */
public interface ServiceRequest {

    /**
     * @param namespace the version of the service called
     * @return the XML body of the request
     * @throws IOException when the body cannot be written
     */
    String toXml(CustomAsyncTask.Namespace namespace) throws IOException;
}
