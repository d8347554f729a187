package mobi.charmer.ffplayerlib.mementos;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the media engine's project draft: the mementos of one project, newest last, kept in
 * one file (Java serialization). A file that cannot be read gives a damaged draft.
 */
public class ProjectDraft {
    private final File file;
    private List<ProjectMemento> mementos = new ArrayList<>();
    private boolean damaged;

    ProjectDraft(File file) { this.file = file; }

    @SuppressWarnings("unchecked")
    static ProjectDraft read(File file) {
        ProjectDraft d = new ProjectDraft(file);
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            d.mementos = (List<ProjectMemento>) in.readObject();
            d.damaged = d.mementos.isEmpty();
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            d.damaged = true;
        }
        return d;
    }

    synchronized void save() throws IOException {
        file.getParentFile().mkdirs();
        File tmp = new File(file.getPath() + ".tmp");
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(tmp))) {
            out.writeObject(new ArrayList<>(mementos));
        }
        if (!tmp.renameTo(file)) throw new IOException("cannot write " + file);
        damaged = false;
    }

    synchronized void addMemento(ProjectMemento m) { mementos.add(m); }

    synchronized void replaceLatestMemento(ProjectMemento m) {
        if (mementos.isEmpty()) mementos.add(m);
        else mementos.set(mementos.size() - 1, m);
    }

    public boolean checkDamage() { return damaged; }

    public synchronized ProjectMemento getNowMemento() { return mementos.isEmpty() ? null : mementos.get(mementos.size() - 1); }

    /** The project's duration (ms) in the newest memento; 0 for a damaged draft. */
    public long getTime() { return damaged ? 0 : getNowMemento().getDuration(); }

    public void delProjectDraft() { file.delete(); }

    @Override
    public boolean equals(Object o) { return o instanceof ProjectDraft && ((ProjectDraft) o).file.equals(file); }

    @Override
    public int hashCode() { return file.hashCode(); }
}
