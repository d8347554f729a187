package mobi.charmer.lib.resource.manager;

import mobi.charmer.lib.resource.WBRes;

/** Stand-in for the outside resource-list interface. */
public interface WBManager {
    int getCount();

    WBRes getRes(int index);

    WBRes getRes(String name);

    boolean isRes(String name);
}
