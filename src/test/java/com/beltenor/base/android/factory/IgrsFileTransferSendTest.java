/*
 * Checks that IgrsFileTransferSend tells its listener -1, and nothing else, when the peer refuses
 * an offered file. A FileTransferManager subclass returns an OutgoingFileTransfer whose sendFile
 * only sets its status to refused, so no bytes are sent.
 */
package com.beltenor.base.android.factory;

import static org.junit.Assert.assertEquals;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smackx.filetransfer.FileTransferManager;
import org.jivesoftware.smackx.filetransfer.OutgoingFileTransfer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Sending a file to a peer (IgrsResource.igrs_Resource_P2P_Put): the listener learns how it ends.
 */
@RunWith(RobolectricTestRunner.class)
public class IgrsFileTransferSendTest {

    @Test
    public void aPeerRefusingTheFileEndsTheSendWithAFailureStatus() throws Exception {
        File file = File.createTempFile("share", ".txt");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("a shared note".getBytes("UTF-8"));
        }
        // the peer turns the offer down as soon as it is made
        FileTransferManager peerRefuses = new FileTransferManager(
                new XMPPConnection(new ConnectionConfiguration("127.0.0.1", 5222))) {
            @Override
            public OutgoingFileTransfer createOutgoingFileTransfer(String userID) {
                // Only sendFile is overridden; the refusal is set synchronously, at the moment the
                // offer is made.
                return new OutgoingFileTransfer("me@igrs/phone", userID, "stream-1", null) {
                    @Override
                    public synchronized void sendFile(File file, String description) {
                        setStatus(Status.refused);
                    }
                };
            }
        };
        final List<Integer> told = new ArrayList<Integer>();
        // told::add records each status the sender reports, in order.
        new IgrsFileTransferSend(peerRefuses, file, "tv@igrs/share", null, told::add).sendFile();
        // Exactly one report, -1; any progress value before it would make the list comparison
        // fail.
        assertEquals(Collections.singletonList(-1), told);
    }
}
