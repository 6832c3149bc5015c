/*
 * Both resource-initialisation hooks return true without loading anything.
 */
package dormerix.gameplay;

public class ObjectsCache {


    public static boolean initMostImportantResources(){
        return true;
    }

    public static boolean initializeMenuResources() {
        return true;
    }

}
