package mobi.charmer.ffplayerlib.mementos;

import java.io.Serializable;

/** Stand-in for the media engine's memento base: the saved state of an object, kept in drafts by Java serialization. */
public class ObjectMemento implements Serializable {
    private static final long serialVersionUID = 1L;
}
