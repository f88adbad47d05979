package com.cyvotia.app433929;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.robolectric.RuntimeEnvironment;

/** Writes the live-config copy as the backend serves it, with pieces of its text replaced. */
public abstract class EditedConfigTestBase extends AppTestBase {
	protected void writeEditedConfig(String... findAndReplacement) throws Exception {
		InputStream in = new URL(backend.getBaseUrl() + "/app_manager/edit_app/mashup/get_app_config/?build=433929").openStream();
		String json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		for (int i = 0; i < findAndReplacement.length; i += 2) {
			if (!json.contains(findAndReplacement[i])) throw new AssertionError("config has no " + findAndReplacement[i]);
			json = json.replace(findAndReplacement[i], findAndReplacement[i + 1]);
		}
		FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getFilesDir(), "config.json"));
		out.write(json.getBytes("UTF-8"));
		out.close();
	}
}
