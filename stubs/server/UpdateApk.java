/*
 * Stand-in of the app's server: the update package it offers for download. It is the app's own
 * package as this build made it (resources.ap_ beside the compiled classes), signed as a JAR with a
 * key made for the stand-ins (maker.p12 beside this file, alias "maker", password "fingertip"), with
 * which the tests sign the installed app too. Without a build beside the classes, a
 * placeholder that no installer takes.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.zip.ZipFile;

import jdk.security.jarsigner.JarSigner;

final class UpdateApk {

	private UpdateApk() {
	}

	static byte[] build(String version) {
		try {
			URL key = UpdateApk.class.getResource("maker.p12");
			File apk = new File(new File(key.toURI()).getParentFile().getParentFile().getParentFile(), "resources.ap_");
			if (apk.isFile()) {
				char[] password = "fingertip".toCharArray();
				KeyStore keys = KeyStore.getInstance("PKCS12");
				try (InputStream in = key.openStream()) {
					keys.load(in, password);
				}
				KeyStore.PrivateKeyEntry maker = (KeyStore.PrivateKeyEntry) keys.getEntry("maker", new KeyStore.PasswordProtection(password));
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				try (ZipFile zip = new ZipFile(apk)) {
					new JarSigner.Builder(maker).signerName("MAKER").build().sign(zip, out);
				}
				return out.toByteArray();
			}
		} catch (IllegalArgumentException e) {
			// the classes are not in a folder of a build
		} catch (Exception e) {
			throw new IllegalStateException("cannot sign the update package", e);
		}
		return ("stand-in APK, version " + version).getBytes(StandardCharsets.UTF_8);
	}
}
