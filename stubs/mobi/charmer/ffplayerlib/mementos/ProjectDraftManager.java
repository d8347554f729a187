package mobi.charmer.ffplayerlib.mementos;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobi.charmer.ffplayerlib.player.PlayerConfig;

/** Stand-in for the media engine's draft list: the draft files in files/drafts of PlayerConfig.context, newest first. */
public class ProjectDraftManager {
    private static ProjectDraftManager instance;
    private final List<ProjectDraft> drafts = new ArrayList<>();

    public static synchronized ProjectDraftManager getInstance() {
        if (instance == null) instance = new ProjectDraftManager();
        return instance;
    }

    static File dir() { return new File(PlayerConfig.context.getFilesDir(), "drafts"); }

    /** Reads the draft files again. */
    public synchronized void searchNativeDrafts() {
        drafts.clear();
        File[] files = dir().listFiles((d, name) -> name.endsWith(".draft"));
        if (files == null) return;
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (File f : files) drafts.add(ProjectDraft.read(f));
    }

    public synchronized int getCount() { return drafts.size(); }

    public synchronized ProjectDraft getDraft(int index) { return drafts.get(index); }

    synchronized void addDraft(ProjectDraft draft) { if (!drafts.contains(draft)) drafts.add(0, draft); }

    /** Removes the draft from the list and deletes its file. */
    public synchronized void delProjectDraft(ProjectDraft draft) {
        drafts.remove(draft);
        if (draft != null) draft.delProjectDraft();
    }
}
