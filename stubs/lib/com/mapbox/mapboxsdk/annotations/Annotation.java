// Stand-in for the Mapbox Android map SDK (com.mapbox.mapboxsdk, 5.x), whose native renderer does not
// load on the JVM: a plain class under the same name that keeps what the app puts on the map.
package com.mapbox.mapboxsdk.annotations;

public abstract class Annotation implements Comparable<Annotation> {

    private long id = -1;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public int compareTo(Annotation annotation) {
        return Long.compare(id, annotation.getId());
    }
}
