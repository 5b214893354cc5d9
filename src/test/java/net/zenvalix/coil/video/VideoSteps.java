/*
 * Shared helpers for the video tests. video writes the raw sample clip under a given name, and
 * known registers that path with Robolectric's ShadowMediaMetadataRetriever and ShadowMediaPlayer
 * so the app reads it as a 160x120 video of the given length. postWithVideo builds multipart
 * requests by hand and posts them to the test server, first uploading the file and then creating a
 * post that names the returned VideoId. Numeric answers are read by a regex over the response
 * text, and download fetches a served file for byte comparison.
 */
package net.zenvalix.coil.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import net.zenvalix.coil.AppDriver;
import net.zenvalix.coil.AppTest;
import net.zenvalix.coil.R;

import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertTrue;

/** Steps the video tests share: video files the device knows, posts with a video. */
public abstract class VideoSteps extends AppTest {

    /** A video file (the 2 s sample clip) under the name, known to the device's media readers as lasting the seconds. */
    static File video(Context context, String name, int seconds) throws Exception {
        File file = new File(context.getExternalFilesDir(null), name);
        // Every file gets the same sample bytes whatever its name or claimed length; only the
        // metadata registered by known differs.
        Files.write(file.toPath(), AppDriver.readAll(context.getResources().openRawResource(R.raw.jcamera_sample)));
        known(file.getPath(), seconds);
        return file;
    }

    /** Lets MediaMetadataRetriever and MediaPlayer read the path as a video of the seconds. */
    static void known(String path, int seconds) {
        // Metadata is registered per path as strings, the form in which MediaMetadataRetriever
        // returns it.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "160");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "120");
        // getFrameAtTime() asks for the frame at 1 us
        for (long us : new long[]{1, 0}) {
            // A frame is also registered at 0 us, besides the one at 1 us.
            ShadowMediaMetadataRetriever.addFrame(path, us, frame());
        }
        // One frame for each whole second after zero: for 2 s only at 1,000,000 us, for 20 s at
        // seconds 1 through 19.
        for (int s = 1; s < seconds; s++) {
            ShadowMediaMetadataRetriever.addFrame(path, s * 1000000L, frame());
        }
        // MediaInfo takes the duration in milliseconds, so 2 s becomes 2000, and a preparation
        // delay of 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
    }

    private static Bitmap frame() {
        // Every frame is a new 160x120 bitmap filled with a single colour, matching the registered
        // width and height.
        Bitmap bitmap = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff4682b4);
        return bitmap;
    }

    /** Uploads the video as the app does (Video/UploadVideo) and posts it (Post/Create); returns the post id. */
    static int postWithVideo(String token, File video) throws Exception {
        // The upload comes first because Post/Create needs the VideoId it returns.
        String videoId = field(multipart("Video/UploadVideo", token, null, video), "VideoId");
        return Integer.parseInt(field(multipart("Post/Create", token,
                new String[]{"ThemeId", "1", "Content", "My clip", "VideoId", videoId, "TagList[0]", "Clips"}, null), "PostId"));
    }

    /**
     * texts alternate field names and values and may be null for no text parts; video may be null
     * for no file parts, as in the Post/Create call.
     */
    private static String multipart(String path, String token, String[] texts, File video) throws Exception {
        // The fixed boundary must not occur inside any part, including the video bytes.
        String boundary = "video-steps";
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (int i = 0; texts != null && i < texts.length; i += 2) {
            body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + texts[i] + "\"\r\n\r\n"
                    + texts[i + 1] + "\r\n").getBytes("UTF-8"));
        }
        if (video != null) {
            ByteArrayOutputStream cover = new ByteArrayOutputStream();
            // A blank 160x120 JPEG is sent as the cover picture alongside the video.
            ImageIO.write(new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB), "jpg", cover);
            part(body, boundary, "VideoFile\"; filename=\"v.mp4\"\r\nContent-Type: video/mp4", Files.readAllBytes(video.toPath()));
            part(body, boundary, "CoverPicture\"; filename=\"c.jpg\"\r\nContent-Type: image/jpeg", cover.toByteArray());
        }
        // The boundary followed by -- closes the multipart body.
        body.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(AppDriver.server().baseUrl() + "/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        c.setRequestProperty("Authorization", "Bearer " + token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toByteArray());
        }
        // For an error status HttpURLConnection's getInputStream throws, so a failed call surfaces
        // as an exception here.
        return new String(AppDriver.readAll(c.getInputStream()), "UTF-8");
    }

    private static void part(ByteArrayOutputStream body, String boundary, String head, byte[] data) throws Exception {
        // head is written right after name=" and must supply its own closing quote; any filename
        // and Content-Type follow it before the blank line.
        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + head + "\r\n\r\n").getBytes("UTF-8"));
        body.write(data);
        body.write("\r\n".getBytes("UTF-8"));
    }

    private static String field(String answer, String name) {
        // Expects each answer field as name="X", a blank line, then digits, and captures only the
        // digits; when nothing matches, the assertion fails with the whole answer as its message.
        Matcher m = Pattern.compile("name=\"" + name + "\"\r\n\r\n(\\d+)").matcher(answer);
        assertTrue(answer, m.find());
        return m.group(1);
    }

    /** The bytes served at the URL. */
    static byte[] download(String url) throws Exception {
        return AppDriver.readAll(new URL(url).openStream());
    }
}
