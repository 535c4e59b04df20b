/*
 * Switches the process default locale and the Application's resources to a code split at "_":
 * "zh_TW" becomes language zh with country TW, and "en" is a language on its own. Only the first
 * two parts are used.
 */
package td.utils;

import android.content.res.Configuration;
import android.content.res.Resources;

import com.m2.m2frame.GoogleAppBaseData;

import java.util.Locale;

/**
 * Switches the app's language: "en" or "zh_TW" (language_country).
 */
public class MultiLanguageUtils {
	public static void selectLanguage(String language) {
		String[] parts = language.split("_");
		Locale locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
		Locale.setDefault(locale);
		Resources resources = GoogleAppBaseData.getApplication().getResources();
		Configuration config = resources.getConfiguration();
		config.setLocale(locale);
		resources.updateConfiguration(config, resources.getDisplayMetrics());
	}
}
