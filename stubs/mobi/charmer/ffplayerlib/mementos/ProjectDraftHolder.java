package mobi.charmer.ffplayerlib.mementos;

import java.io.File;
import java.io.IOException;

import mobi.charmer.ffplayerlib.core.VideoProject;

/**
 * Stand-in for the media engine's current-draft holder. Saving snapshots the project on the calling
 * thread, writes the draft file on a worker thread and then runs the callback there. Without a current
 * draft, saving starts a new one.
 */
public class ProjectDraftHolder {
    private static ProjectDraft projectDraft;

    public static synchronized void SetProjectDraft(ProjectDraft draft) { projectDraft = draft; }

    public static synchronized ProjectDraft GetProjectDraft() { return projectDraft; }

    /** Adds the project's state as the newest memento. */
    public static void SaveMementosToDraft(VideoProject project, Runnable done) { save(project, false, done); }

    /** Puts the project's state in place of the newest memento. */
    public static void ReplaceLatestMemento(VideoProject project, Runnable done) { save(project, true, done); }

    private static void save(VideoProject project, boolean replace, Runnable done) {
        final ProjectMemento memento = new ProjectMemento(project);
        final ProjectDraft draft;
        synchronized (ProjectDraftHolder.class) {
            if (projectDraft == null) {
                projectDraft = new ProjectDraft(new File(ProjectDraftManager.dir(), System.currentTimeMillis() + ".draft"));
            }
            draft = projectDraft;
        }
        if (replace) draft.replaceLatestMemento(memento); else draft.addMemento(memento);
        new Thread(() -> {
            try {
                draft.save();
                ProjectDraftManager.getInstance().addDraft(draft);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (done != null) done.run();
        }).start();
    }
}
