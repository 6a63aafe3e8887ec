/*
 * Checks that KeyStoreEncryptor, given a key-store provider installed under the name
 * AndroidKeyStore, puts a new IV in front of every ciphertext, that its output decrypts in a
 * second encryptor, that data stored without a leading IV still decrypts, and that null input or a
 * changed byte is refused.
 */
package com.evdetor.bubblebreaker.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import android.util.Base64;

import com.device.keystore.AndroidKeyStoreProvider;

import java.security.KeyStore;
import java.security.Security;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeyStoreEncryptorTest {

	private KeyStoreEncryptor encryptor;

	@Before
	public void setUp() {
		// The device's key store, installed as a device has it.
		Security.removeProvider("AndroidKeyStore");
		// Security.addProvider does nothing when a provider with the same name is already
		// installed, so the old one is removed first for this one to take effect.
		Security.addProvider(new AndroidKeyStoreProvider());
		encryptor = new KeyStoreEncryptor(RuntimeEnvironment.getApplication());
	}

	@Test
	public void encryptsWithAFreshIvAndDecryptsBothLayouts() throws Exception {
		String first = encryptor.encrypt("hello");
		String second = encryptor.encrypt("hello");
		assertNotEquals(first, second);
		assertEquals(33, Base64.decode(first, Base64.DEFAULT).length);
		assertEquals("hello", encryptor.decrypt(first));
		// A new encryptor can only decrypt this if the key comes from the key store rather than
		// from state held by the first encryptor.
		assertEquals("hello", new KeyStoreEncryptor(RuntimeEnvironment.getApplication()).decrypt(second));

		// data written without a leading IV, under the fixed IV
		KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
		// A KeyStore must be loaded before getKey; load(null) loads it without a stream or
		// password.
		ks.load(null);
		Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
		// The alias and this 12-byte IV must be the ones the encryptor uses for input that has no
		// IV in front, or decrypt fails.
		c.init(Cipher.ENCRYPT_MODE, ks.getKey("BubbleBreakerKeyAliasForEncryption", null),
				new GCMParameterSpec(128, "76543210/.-,".getBytes("US-ASCII")));
		assertEquals("old", encryptor.decrypt(Base64.encodeToString(c.doFinal("old".getBytes("UTF-8")), Base64.DEFAULT)));
	}

	@Test
	public void refusesNullAndTamperedInput() throws Exception {
		// Both methods reject null with IllegalArgumentException before any cipher work.
		assertThrows(IllegalArgumentException.class, () -> encryptor.encrypt(null));
		assertThrows(IllegalArgumentException.class, () -> encryptor.decrypt(null));
		byte[] data = Base64.decode(encryptor.encrypt("hello"), Base64.DEFAULT);
		// Flipping one bit of the last byte changes the GCM tag, so the tag check fails;
		// AEADBadTagException, thrown then, is a subclass of BadPaddingException.
		data[data.length - 1] ^= 1;
		assertThrows(BadPaddingException.class, () -> encryptor.decrypt(Base64.encodeToString(data, Base64.DEFAULT)));
	}
}
