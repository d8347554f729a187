package mobi.charmer.ffplayerlib.mementos;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import mobi.charmer.ffplayerlib.core.VideoProject;
import mobi.charmer.ffplayerlib.part.VideoPart;

/** Stand-in for the media engine's project memento: a deep copy of a project at one moment. */
public class ProjectMemento extends ObjectMemento {
    private static final long serialVersionUID = 1L;
    private final VideoProject project;

    public ProjectMemento(VideoProject project) { this.project = copy(project); }

    /** A new project equal to the saved one. */
    public VideoProject createProject() { return copy(project); }

    public long getDuration() { return project.getDuration(); }

    /** Valid when it has parts and every part's source file is there. */
    public boolean checkValid() {
        if (project.getVideoPartSize() == 0) return false;
        for (VideoPart p : project.getVideoParts()) {
            String path = p.getVideoSource().getPath();
            if (path == null || !path.contains("://") && !new File(path).isFile()) return false;
        }
        return true;
    }

    public String firstVideoPath() {
        VideoPart p = project.getVideoPart(0);
        return p == null ? null : p.getVideoSource().getPath();
    }

    @SuppressWarnings("unchecked")
    static <T extends Serializable> T copy(T o) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) { out.writeObject(o); }
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
                return (T) in.readObject();
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
