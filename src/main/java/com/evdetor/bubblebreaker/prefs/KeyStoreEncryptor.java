/*
 * Encrypts and decrypts strings with a key kept in the Android keystore under one alias, and picks
 * the scheme by API level. On API 23 and above, an AES-GCM secret key lives in the keystore
 * itself. Below 23, the keystore holds an RSA key pair, and a random 16-byte AES key, wrapped with
 * the RSA public key, is stored Base64-encoded in private shared preferences and unwrapped on each
 * use for AES/ECB. Both public methods first call ensureKey, and a key or I/O failure during
 * cipher setup deletes the entry so the next call starts with a fresh key. Output is Base64, and
 * GCM output carries its 12-byte IV in front of the ciphertext.
 */
package com.evdetor.bubblebreaker.prefs;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.UnrecoverableEntryException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Calendar;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.x500.X500Principal;

public final class KeyStoreEncryptor {

	/**
	 * Keystore alias shared by the GCM secret key and the RSA key pair. ensureKey replaces any
	 * entry whose type does not match the API level, so only the matching kind is used.
	 */
	private static final String ALIAS_KEY = "BubbleBreakerKeyAliasForEncryption";
	/**
	 * Preferences file and entry that hold the RSA-wrapped AES key below API 23. clearPrefs wipes
	 * the whole file whenever the keystore entry is deleted, so the wrapped key is dropped along
	 * with the pair that unwraps it.
	 */
	private static final String PREFERENCES_NAME = "BBREAKER_UTILS_PREFS";
	private static final String KEY_NAME = "gameUtilsBBr";
	private final Context context;
	/**
	 * Fixed 12-byte IV used only on decrypt's GCM fallback path, for data that has no leading IV;
	 * encrypt generates a random IV instead.
	 */
	private static final byte[] gcmIv = {0x37,0x36,0x35,0x34,0x33,0x32,0x31,0x30,0x2F,0x2E,0x2D,0x2C};
	/**
	 * Length of the random IV that encrypt prefixes to GCM output, and the split point decrypt
	 * uses to read it back.
	 */
	private static final int GCM_IV_LENGTH = 12;

	public KeyStoreEncryptor(Context context) {
		this.context = context;
	}

	/**
	 * Makes sure the alias holds a usable entry: a PrivateKeyEntry below API 23, or a
	 * SecretKeyEntry from 23 on. If the alias is missing, the key is created. Any other case, for
	 * example a PrivateKeyEntry found on API 23 or above, is deleted and recreated, which also
	 * clears the stored wrapped key, so data encrypted with the old key can no longer be
	 * decrypted.
	 */
	private void ensureKey() throws KeyStoreException, CertificateException,
			NoSuchAlgorithmException, IOException, NoSuchProviderException, InvalidAlgorithmParameterException, UnrecoverableEntryException, NoSuchPaddingException, InvalidKeyException {

		KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
		// The Android keystore must be loaded before any lookup, and it takes no stream or
		// password, hence null.
		ks.load(null);
		if (!ks.containsAlias(ALIAS_KEY)) {
			createAesKey();
		} else {
			KeyStore.Entry entry = ks.getEntry(ALIAS_KEY, null);
			boolean privateKeyCase = entry instanceof KeyStore.PrivateKeyEntry && Build.VERSION.SDK_INT < 23;
			boolean secretKeyCase = entry instanceof KeyStore.SecretKeyEntry && Build.VERSION.SDK_INT >= 23;
			if (privateKeyCase || secretKeyCase) {
				//ok do nothing
			} else {
				//destroy and create new
				deleteKey(ks);
				createAesKey();
			}
		}
	}

	/**
	 * Removes the keystore entry and clears the preferences file together, keeping the wrapped AES
	 * key and its RSA pair in step.
	 */
	private void deleteKey(KeyStore ks) throws KeyStoreException {
		ks.deleteEntry(ALIAS_KEY);
		clearPrefs();
	}

	private void createAesKey() throws NoSuchAlgorithmException, NoSuchProviderException, InvalidAlgorithmParameterException, CertificateException, UnrecoverableEntryException, NoSuchPaddingException, KeyStoreException, InvalidKeyException, IOException {
		if (Build.VERSION.SDK_INT >= 23) {
			createGcmKey();
		} else {
			createRsaKey();
		}
	}

	private void clearPrefs() {
		// commit writes synchronously, so the cleared file is on disk before a new key is created
		// and stored.
		context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
				.edit()
				.clear()
				.commit();
	}

	/**
	 * Generates an RSA pair in the keystore with a self-signed certificate valid for 30 years from
	 * now, then stores a wrapped AES key for it. KeyPairGeneratorSpec is how pre-API-23 keystore
	 * key pairs are described.
	 */
	private void createRsaKey() throws NoSuchProviderException,
			NoSuchAlgorithmException, InvalidAlgorithmParameterException,
			CertificateException, UnrecoverableEntryException,
			NoSuchPaddingException, KeyStoreException, InvalidKeyException,
			IOException {
		Calendar start = Calendar.getInstance();
		Calendar end = Calendar.getInstance();
		end.add(Calendar.YEAR, 30);
		KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context)
				.setAlias(ALIAS_KEY)
				.setSubject(new X500Principal("CN=" + ALIAS_KEY))
				.setSerialNumber(BigInteger.TEN)
				.setStartDate(start.getTime())
				.setEndDate(end.getTime())
				.build();

		KeyPairGenerator rsaKeyPairGenerator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
		rsaKeyPairGenerator.initialize(spec);
		rsaKeyPairGenerator.generateKeyPair();
		// storeEncryptedKey keeps any wrapped key already in preferences and writes a new one only
		// when none is stored.
		storeEncryptedKey();
	}

	/**
	 * Draws 16 random bytes as an AES-128 key, encrypts them with the RSA public key through
	 * rsaEncrypt, and commits the Base64 text under KEY_NAME. All of this is skipped when a value
	 * is already present.
	 */
	private void storeEncryptedKey() throws CertificateException,
			NoSuchPaddingException, InvalidKeyException,
			NoSuchAlgorithmException, KeyStoreException,
			NoSuchProviderException, UnrecoverableEntryException, IOException {
		SharedPreferences prefs = context
				.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		String currentEncryptedKey = prefs.getString(KEY_NAME, null);
		if (currentEncryptedKey == null) {
			byte[] randomKey = new byte[16];
			new SecureRandom().nextBytes(randomKey);
			String encryptedKeyBase64Encoded = Base64.encodeToString(
					rsaEncrypt(randomKey), Base64.DEFAULT);
			SharedPreferences.Editor ped = prefs.edit();
			ped.putString(KEY_NAME, encryptedKeyBase64Encoded);
			ped.commit();
		}
	}

	/**
	 * Reverses storeEncryptedKey. It decodes the stored Base64 text, decrypts it with the RSA
	 * private key, and wraps the result as an AES SecretKeySpec. The decrypted bytes are read one
	 * at a time from a CipherInputStream into a list and then copied to an array, so a 16-byte
	 * stored key comes back as a 16-byte AES key.
	 */
	private Key loadRsaKey() throws CertificateException,
			NoSuchPaddingException, InvalidKeyException,
			NoSuchAlgorithmException, KeyStoreException,
			NoSuchProviderException, UnrecoverableEntryException, IOException {
		final SharedPreferences prefs = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_PRIVATE);
		String encryptedKeyB64 = prefs.getString(KEY_NAME, null);
		byte[] encryptedKey = Base64.decode(encryptedKeyB64, Base64.DEFAULT);
		byte[] key;
		KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
		ks.load(null);
		KeyStore.PrivateKeyEntry keyEntry = (KeyStore.PrivateKeyEntry) ks.getEntry(ALIAS_KEY, null);
		// Same transformation and provider as rsaEncrypt, so the PKCS#1 padding added there is
		// removed here.
		Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding", "AndroidOpenSSL");
		c.init(Cipher.DECRYPT_MODE, keyEntry.getPrivateKey());
		CipherInputStream cipherInputStream = new CipherInputStream(new ByteArrayInputStream(encryptedKey), c);
		ArrayList<Byte> values = new ArrayList<Byte>();
		int nextByte;
		while ((nextByte = cipherInputStream.read()) != -1) {
			values.add((byte) nextByte);
		}
		key = new byte[values.size()];
		for (int i = 0; i < key.length; i++) {
			key[i] = values.get(i).byteValue();
		}
		return new SecretKeySpec(key, "AES");
	}

	/**
	 * Generates an AES key inside the keystore, limited to GCM with no padding.
	 * setRandomizedEncryptionRequired(false) lets encrypt pass its own GCMParameterSpec instead of
	 * having the keystore choose the IV.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	private static void createGcmKey() throws NoSuchAlgorithmException, NoSuchProviderException, InvalidAlgorithmParameterException {
		KeyGenerator kgen = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
		kgen.init(new KeyGenParameterSpec.Builder(ALIAS_KEY,
				KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
				.setBlockModes(KeyProperties.BLOCK_MODE_GCM)
				.setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
				.setRandomizedEncryptionRequired(false)
				.build());
		kgen.generateKey();
	}

	/**
	 * Encrypts the UTF-8 bytes of the text and returns Base64. On API 23+ it uses a fresh random
	 * 12-byte IV and a 128-bit tag, and prepends the IV, so a 5-byte string decodes to 12 + 5 + 16
	 * = 33 bytes. Below 23 it uses AES/ECB/PKCS7 from the BC provider with the unwrapped
	 * preferences key, so 5 bytes pad to one 16-byte block with no prefix.
	 */
	public final String encrypt(String dataToEncrypt) throws NoSuchPaddingException, NoSuchAlgorithmException, UnrecoverableEntryException, CertificateException, KeyStoreException, IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException {
		ensureKey();
		byte[] enc;
		byte[] iv = null;
		Cipher c;
		if (dataToEncrypt == null) {
			throw new IllegalArgumentException("Data to be decrypted must be non null");
		}
		if (Build.VERSION.SDK_INT >= 23) {
			c = Cipher.getInstance("AES/GCM/NoPadding");
			iv = new byte[GCM_IV_LENGTH];
			new SecureRandom().nextBytes(iv);
			GCMParameterSpec spec = new GCMParameterSpec(128, iv);
			c.init(Cipher.ENCRYPT_MODE, getGcmKey(), spec);
		} else {
			c = javax.crypto.Cipher.getInstance("AES/ECB/PKCS7Padding", "BC");
			try {
				c.init(Cipher.ENCRYPT_MODE, loadRsaKey());
			} catch (InvalidKeyException | IOException e) {
				removeKeyEntry();
				throw e;
			}
		}
		enc = c.doFinal(dataToEncrypt.getBytes("UTF-8"));
		// iv is set only on the GCM path, so only GCM output gets the prefix.
		if (iv != null) {
			byte[] withIv = new byte[iv.length + enc.length];
			System.arraycopy(iv, 0, withIv, 0, iv.length);
			System.arraycopy(enc, 0, withIv, iv.length, enc.length);
			enc = withIv;
		}
		return Base64.encodeToString(enc, Base64.DEFAULT);
	}

	/**
	 * Mirrors encrypt. First the cipher is set up, with the same delete-on-failure handling as
	 * encrypt. Then GCM input longer than 12 bytes is tried as IV-prefixed data, and if the tag
	 * check fails, the whole input is decrypted with the fixed gcmIv. Below API 23, or for GCM
	 * input of 12 bytes or fewer, only the prepared cipher c runs.
	 */
	public final String decrypt(String encryptedData) throws NoSuchPaddingException, NoSuchAlgorithmException, UnrecoverableEntryException, CertificateException, KeyStoreException, IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException {
		ensureKey();
		byte[] encrypted;
		byte[] dec;
		Cipher c;
		if (encryptedData == null) {
			throw new IllegalArgumentException("Data to be decrypted must be non null");
		}
		encrypted = Base64.decode(encryptedData, Base64.DEFAULT);
		Key gcmKey = null;
		try {
			if (Build.VERSION.SDK_INT >= 23) {
				c = Cipher.getInstance("AES/GCM/NoPadding");
				gcmKey = getGcmKey();
				// c is prepared with the fixed IV for the fallback path.
				GCMParameterSpec spec = new GCMParameterSpec(128, gcmIv);
				c.init(Cipher.DECRYPT_MODE, gcmKey, spec);
			} else {
				c = javax.crypto.Cipher.getInstance("AES/ECB/PKCS7Padding", "BC");
				c.init(Cipher.DECRYPT_MODE, loadRsaKey());
			}
		} catch (InvalidKeyException | IOException e) {
			removeKeyEntry();
			throw e;
		}
		// gcmKey is non-null only on the GCM path. A tag mismatch is thrown as
		// AEADBadTagException, a BadPaddingException, which sends control to the fallback below.
		if (gcmKey != null && encrypted.length > GCM_IV_LENGTH) {
			try {
				Cipher gc = Cipher.getInstance("AES/GCM/NoPadding");
				// The first 12 bytes are the IV and the rest is ciphertext plus the 16-byte tag;
				// for example, 33 decoded bytes give 12 IV bytes and 21 bytes for doFinal.
				gc.init(Cipher.DECRYPT_MODE, gcmKey, new GCMParameterSpec(128, encrypted, 0, GCM_IV_LENGTH));
				dec = gc.doFinal(encrypted, GCM_IV_LENGTH, encrypted.length - GCM_IV_LENGTH);
				return new String(dec, "UTF-8");
			} catch (BadPaddingException e) {
				// data written without a leading IV
			}
		}
		// Fallback: the whole input is decrypted with the fixed IV (GCM) or the unwrapped AES key
		// (ECB), and a failure here reaches the caller.
		dec = c.doFinal(encrypted);
		return new String(dec, "UTF-8");
	}

	/**
	 * Returns the keystore secret key for the alias, or null if there is none; ensureKey creates
	 * it before either public method gets here.
	 */
	private static Key getGcmKey() throws CertificateException, NoSuchAlgorithmException, IOException, KeyStoreException, UnrecoverableKeyException {
		KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
		ks.load(null);
		return ks.getKey(ALIAS_KEY, null);
	}

	/**
	 * Encrypts the given bytes with the public key from the alias's certificate, using RSA with
	 * PKCS#1 padding. Closing the CipherOutputStream runs doFinal, so the output array is complete
	 * only after close.
	 */
	private static byte[] rsaEncrypt(byte[] key) throws KeyStoreException,
			CertificateException, NoSuchAlgorithmException, IOException,
			NoSuchProviderException, NoSuchPaddingException,
			UnrecoverableEntryException, InvalidKeyException {

		KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
		ks.load(null);
		KeyStore.PrivateKeyEntry privateKeyEntry =
				(KeyStore.PrivateKeyEntry) ks.getEntry(ALIAS_KEY, null);
		Cipher inputCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "AndroidOpenSSL");
		inputCipher.init(Cipher.ENCRYPT_MODE, privateKeyEntry.getCertificate().getPublicKey());
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		CipherOutputStream cipherOutputStream = new CipherOutputStream(outputStream, inputCipher);
		cipherOutputStream.write(key);
		cipherOutputStream.close();
		return outputStream.toByteArray();
	}

	/**
	 * Opens the keystore and deletes the alias plus the preferences file, so the next encrypt or
	 * decrypt rebuilds the key from scratch.
	 */
	private void removeKeyEntry() throws KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException {
		KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
		ks.load(null);
		deleteKey(ks);
	}
}
