/*
 * Downloads profile images from a list of user JSON objects and stores them as JPEG files in
 * external storage, with lookup helpers for files already saved. init picks the user at the shared
 * static index, builds that user's image URL and passes it to download. download fetches the
 * bitmap on a background task; when a fetch fails with an I/O error it moves the index forward and
 * calls init again for the next user. A successful fetch resets the index to 0 and writes the
 * bitmap through saveToSdCard, which get and exist later read back.
 */
package jalnemex.com.spx.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Image {

    /**
     * Shared by every download; it points at the user in the list whose image is being tried and
     * resets to 0 after a success or once the last user has failed.
     */
    private static int indexIDUser = 0;

    /**
     * Save image in external storage
     *
     * @param bitmap Bitmap
     * @param folder String
     * @param imageName String
     * @param ext
     */
    public static void saveToSdCard(Bitmap bitmap, String folder, String imageName, String ext) {

        // The folder is taken as relative to the external storage root, so a folder of "app/img"
        // lands at root/app/img.
        String strDirectory = Environment.getExternalStorageDirectory().toString() + "/" + folder;
        File directory = new File(strDirectory);

        // The result of mkdirs is ignored; if the folder is not created, the file creation below
        // fails and is only printed.
        directory.mkdirs();

        File dest = new File(directory.getAbsoluteFile(), imageName + "." + ext);

        // An earlier image with the same name is deleted first, so each save replaces the old
        // file.
        if (dest.exists())
            dest.delete();

        try {
            dest.createNewFile();
            FileOutputStream out = new FileOutputStream(dest);

            // The bytes are always JPEG at quality 90, whatever ext says; ext only sets the file
            // name.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);

            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Return an image stored
     *
     * @param pathFile String
     */
    public static File get(String pathFile) {

        File file = null;

        try {
            String storagePath = Environment.getExternalStorageDirectory().toString();
            File f = new File(storagePath);

            if (!f.exists())
                return null;

            // No separator is added here, so pathFile must start with "/" (for example
            // "/app/img/42.jpg").
            file = new File(f.getPath() + pathFile);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return file;
    }

    /**
     * Return if image exist or not
     * @param pathFile String
     * @return boolean
     */
    public static boolean exist(String pathFile) {

        File imageFile = get(pathFile);
        // An image counts as present only if the file decodes to a bitmap; a missing or unreadable
        // file both give false.
        Bitmap image = BitmapFactory.decodeFile(imageFile.getAbsolutePath());

        return image != null;
    }

    public static void init(JSONArray users, String urlImage, String direction, String extension) {
        try {
            // The user is chosen by the shared index rather than by a parameter, so the first call
            // uses users[0] and each retry uses the next entry.
            JSONObject user = users.getJSONObject(indexIDUser);

            String idUser = user.getString("personId");
            String url = Url.get(urlImage, idUser);

            // personId doubles as the saved file name, so the image for person 42 is stored as 42
            // plus the extension.
            Image.download(users, url, direction, user.getString("personId"), extension);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void download(final JSONArray users, String url, String path, String name, String extension) {

        final String URL_BASE = url;
        final String PATH = path;
        final String IMAGE_NAME = name;
        final String EXT = extension;

        class DownloadImage extends AsyncTask<String, Void, Bitmap> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Bitmap doInBackground(String... strings) {

                String url = strings[0];
                Bitmap bmp = null;

                try {
                    // If the server answers with data that does not decode, bmp stays null and no
                    // retry happens; only an IOException moves on to the next user.
                    bmp = BitmapFactory.decodeStream(new URL(url).openConnection().getInputStream());
                } catch (MalformedURLException e) {
                    // A malformed URL neither retries nor resets the index, and the task ends with
                    // a null bitmap.
                    e.printStackTrace();
                } catch (IOException ex) {

                    // try again with the next user of the list
                    if (indexIDUser < (users.length() - 1)) {
                        // The retry runs from this background thread and builds its URL from
                        // Url.IMAGEN_PROFILE rather than the urlImage passed to init. With three
                        // users, failures at 0 and 1 move the index to 2; a failure there resets
                        // it to 0 and stops.
                        indexIDUser++;
                        Image.init(users, Url.IMAGEN_PROFILE, PATH, EXT);
                    } else {
                        indexIDUser = 0;
                    }

                    ex.printStackTrace();
                }

                return bmp;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                cancel(true);
                super.onPostExecute(bitmap);

                if (bitmap != null) {
                    // Resetting here lets the next init start again from the first user.
                    indexIDUser = 0;
                    // On a retry, IMAGE_NAME belongs to the user whose download succeeded, not to
                    // the first user tried.
                    Image.saveToSdCard(bitmap, PATH, IMAGE_NAME, EXT);
                }
            }
        }

        new DownloadImage().execute(URL_BASE);
    }
}
