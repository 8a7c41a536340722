// Stand-in for the QuickBlox Android SDK 3.x (not served here): file upload into the in-memory backend (LocalQuickBlox keeps the bytes).
package com.quickblox.content;

import com.quickblox.LocalQuickBlox;
import com.quickblox.content.model.QBFile;
import com.quickblox.core.server.LocalPerformer;
import com.quickblox.core.server.Performer;

import java.io.File;

public final class QBContent {
    private QBContent() {
    }

    public static Performer<QBFile> uploadFileTask(final File file, final boolean isPublic, final String tags) {
        return new LocalPerformer<>(() -> LocalQuickBlox.upload(file, isPublic));
    }
}
