package crypto.cipher;

import android.content.Context;

import app.util2.Logger2;

import com.bradaria.credentialext.spi.RSAPrivateKey;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.util.concurrent.TimeUnit;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;

/**
 * implements {@link CipherSpi} methods
 * */
public abstract class CredentialsCipherSpi extends CipherSpi {

    //  passed to the session as the package of the security provider to bind to
    public final String algorithmName;

    //  weak context reference
    public final WeakReference<Context> contextRef;

    /**
     * Created by engineInit and cleared after a final call. Update and final calls on a null
     * session produce no output.
     */
    public CipherSession session;

    /**
     * Only a weak reference is kept so the cipher does not pin an Activity. The context can be
     * null by the time init runs.
     */
    public CredentialsCipherSpi(Context context, String algorithmName) {
        this.contextRef = new WeakReference<>(context);
        this.algorithmName = algorithmName;
    }

    /**
     * @return {@link Cipher} Initialization Vector, always empty
     */
    @Override
    public byte[] engineGetIV() {
        // No IV is exposed; callers get an empty array, never null.
        return new byte[0];
    }

    @Override
    public AlgorithmParameters engineGetParameters() {
        return null;
    }

    /**
     * Finishes cipher processing
     *
     * @param input  The input buffer where to stream data.
     * @param output The output buffer where to put the result.
     * @return The number of bytes placed into the output buffer.
     * @throws ShortBufferException
     * @see {@link Cipher#doFinal()}
     */
    @Override
    public int engineDoFinal(ByteBuffer input, ByteBuffer output) throws ShortBufferException, IllegalBlockSizeException, BadPaddingException {

        // Bytes already collected by earlier updates in this session are emitted first.
        byte [] data = session != null ? session.getOutput() : new byte[0];

        output.put(data);

        byte [] inputData;
        // With no input buffer, the bytes held back by the last write are used as final input.
        if(input == null) { inputData = session != null ? session.getRemainder() : null; } else { inputData = new byte[input.remaining()]; input.get(inputData); }

        byte [] returnData = new byte[0];


        if(session != null && inputData != null && inputData.length > 0)
            try {
                // Each call opens a new pipe and a new service operation; results from earlier
                // updates are not carried into it.
                session.connect();
                session.write(inputData, 0, inputData.length);
                // Waits up to 5 minutes for the service callback before failing.
                returnData = session.awaitResult(5, TimeUnit.MINUTES);
                output.put(returnData);
            } catch (InvalidKeyException e) {
                throw new IllegalBlockSizeException("unable to " +
                        "execute " + e.getLocalizedMessage() );

            } finally {
                // Runs even on failure, so the service is unbound and a new init is needed before
                // reuse.
                session.close();
                session = null;

            }

        // Count of bytes put into output: earlier collected bytes plus the final result.
        return data.length + returnData.length;
    }

    /**
     * The key size is not available.
     *
     * @param key the key object.
     * @throws InvalidKeyException always.
     */
    @Override
    public int engineGetKeySize(Key key) throws InvalidKeyException {
        throw new InvalidKeyException("Cannot get private key size ");
    }

    /**
     * Sets mode
     * @param mode The cipher mode.
     * @throws NoSuchAlgorithmException
     */
    @Override
    public void engineSetMode(String mode) throws NoSuchAlgorithmException {
        // Only this one mode name is accepted; any other mode fails at Cipher setup.
        if(!mode.equals("BradaRiaDerivedCredentials") ) {
            throw new NoSuchAlgorithmException("BradaRia whitelisted" +
                    " algorithm not used");
        }
    }

    /**
     * @param padding The padding mechanism.
     * @throws NoSuchPaddingException
     */
    @Override
    public void engineSetPadding(String padding) throws NoSuchPaddingException {
        // Every padding request is rejected, including "NoPadding".
        throw new NoSuchPaddingException("Padding not supported");
    }


    /**
     * Unwrapping keys is not supported.
     *
     * @param wrappedKey    the wrapped key.
     * @param wrappedKeyAlg the algorithm associated with the wrapped key.
     * @param wrappedKeyType
     * @throws InvalidKeyException always.
     */
    @Override
    public Key engineUnwrap(byte[] wrappedKey, String wrappedKeyAlg, int wrappedKeyType) throws InvalidKeyException, NoSuchAlgorithmException{
        throw  new InvalidKeyException("Cannot unwrap private key");
    }


    /**
     * @param input The buffer where to stream data.
     * @param output The output buffer where to put the result.
     * @return The number of bytes placed into the output buffer.
     * @throws ShortBufferException
     */
    @Override
    public int engineUpdate(ByteBuffer input, ByteBuffer output) throws ShortBufferException {
        // With no session, 0 is returned and output is left untouched.
        byte [] returnData = new byte[0];
        if(session != null) {
            try {
                session.connect();
                // Reads the remaining bytes between position and limit of the ByteBuffer.
                byte [] inputData = new byte[input.remaining()];
                input.get(inputData);
                session.write(inputData, 0, inputData.length);
                returnData = session.awaitResult(5, TimeUnit.MINUTES);
                output.put(returnData);
            } catch (InvalidKeyException ex) {
                // Service failures are reported as ShortBufferException because that is the only
                // checked exception this override declares.
                throw new ShortBufferException("unable to update " + ex);
            }
        }
        return returnData.length;
    }

    /**
     * @param src The buffer with the Additional Authentication Data.
     * @param offset
     * @param len
     */
    @Override
    public void engineUpdateAAD(byte[] src, int offset, int len) {
        super.engineUpdateAAD(src, offset, len);
    }

    /**
     * Wrapping keys is not supported.
     *
     * @param key the key to be wrapped.
     * @throws InvalidKeyException always.
     */
    @Override
    public byte[] engineWrap(Key key) throws IllegalBlockSizeException, InvalidKeyException {
        throw new InvalidKeyException("Cannot wrap private key");
    }

    @Override
    public void engineUpdateAAD(ByteBuffer src) {
        super.engineUpdateAAD(src);
    }

    /**
     * Warms up for execution of operation
     *
     * @param opmode       the operation mode of this cipher,
     *                     <code>ENCRYPT_MODE</code> or <code>DECRYPT_MODE</code>.
     * @param key          the key
     * @param random       the source of randomness.
     * @throws InvalidKeyException if the mode is not supported, or the key for
     *                             <code>DECRYPT_MODE</code> is not an {@link RSAPrivateKey}.
     * @see {@link Cipher#init(int opmode, Key key, SecureRandom random)}
     */
    @Override
    public void engineInit(int opmode, Key key, SecureRandom random) throws InvalidKeyException {
        // Decrypt sends the key alias from M() to the service with no key bytes. Encrypt sends the
        // encoded key bytes with an empty alias. The algorithm becomes the mode string sent to the
        // service.
        if (opmode == Cipher.DECRYPT_MODE) {
            if (key instanceof RSAPrivateKey) {
                session = new CipherSession(contextRef.get(),
                        algorithmName,  ((RSAPrivateKey)key).getKeyId(),null,
                        "RSA", opmode);
                return;
            }
            throw new InvalidKeyException("private privateKey must implement "
                    + RSAPrivateKey.class);
        }
        // Any opmode other than decrypt or encrypt, such as WRAP or UNWRAP, is rejected here.
        if (opmode == Cipher.ENCRYPT_MODE) {
            session = new CipherSession(contextRef.get(),
                    algorithmName,  "" ,key.getEncoded() ,
                    key.getAlgorithm(), opmode);

        } else {
            throw new InvalidKeyException("only valid keys are supported");
        }
    }

    /**
     * Warms up for execution of operation
     *
     * @param opmode       the operation mode of this cipher,
     *                     <code>ENCRYPT_MODE</code> or <code>DECRYPT_MODE</code>.
     * @param key          the key
     * @param params     the parameters
     * @param random       the source of randomness.
     * @throws InvalidKeyException if the mode is not supported, or the key for
     *                             <code>DECRYPT_MODE</code> is not an {@link RSAPrivateKey}.
     * @see {@link Cipher#init(int opmode, Key key, AlgorithmParameters params, SecureRandom random)}
     */
    @Override
    public void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random) throws InvalidKeyException, InvalidAlgorithmParameterException {
        // Same behaviour as the SecureRandom-only init; params and random are not used.
        if (opmode == Cipher.DECRYPT_MODE) {
            if (key instanceof RSAPrivateKey) {
                session = new CipherSession(contextRef.get(),
                        algorithmName,  ((RSAPrivateKey)key).getKeyId(),null,
                        "RSA", opmode);
                return;
            }
            throw new InvalidKeyException("private privateKey must implement "
                    + RSAPrivateKey.class);
        }
        if (opmode == Cipher.ENCRYPT_MODE) {
            session = new CipherSession(contextRef.get(),
                    algorithmName,  "" ,key.getEncoded() ,
                    key.getAlgorithm(), opmode);

        } else {
            throw new InvalidKeyException("only valid keys are supported");
        }
    }

    /**
     * Updates cipher processing
     *@param input	the input data to process.
     * @return the processed data
     * @see {@link Cipher#update(byte[])}
     */
    @Override
    public byte[] engineUpdate(byte[] input, int inputOffset, int oputputSize) {
        // Errors are logged and null is returned instead of throwing, so callers must check for
        // null.
        if(session != null) {
            try {
                session.connect();
                session.write(input, inputOffset, oputputSize);
                return session.awaitResult(5, TimeUnit.MINUTES);

            } catch (InvalidKeyException | ShortBufferException ex) {
                Logger2.error( "CredentialsKeyStoreSpi", "error update " + ex.getLocalizedMessage());
            }
        }
        return null;
    }

    /**
     * Warms up for execution of operation
     *
     * @param op the operation mode of this cipher,
     *                     <code>ENCRYPT_MODE</code> or <code>DECRYPT_MODE</code>.
     * @param params for the cipher.
     *
     * @param key          the key
     * @param random       the source of randomness.
     * @throws InvalidKeyException if the mode is not supported, or the key for
     *                             <code>DECRYPT_MODE</code> is not an {@link RSAPrivateKey}.
     * @see {@link Cipher#init(int op, Key key, AlgorithmParameterSpec params, SecureRandom random)}
     */
    @Override
    public void engineInit(int op, Key key, AlgorithmParameterSpec params, SecureRandom random) throws InvalidKeyException, InvalidAlgorithmParameterException {
        // Same behaviour as the other init variants; the parameter spec is ignored.
        if (op == Cipher.DECRYPT_MODE) {
            if (key instanceof RSAPrivateKey) {
                session = new CipherSession(contextRef.get(),
                        algorithmName,  ((RSAPrivateKey)key).getKeyId(),null,
                        "RSA", op);
                return;
            }
            throw new InvalidKeyException("private privateKey must implement "
                    + RSAPrivateKey.class);
        }
        if (op == Cipher.ENCRYPT_MODE) {
            session = new CipherSession(contextRef.get(),
                    algorithmName,  "" ,key.getEncoded() ,
                    key.getAlgorithm(), op);

        } else {
            throw new InvalidKeyException("only valid keys are supported");
        }

    }

    /**
     * @param input the input buffer.
     * @param inputOffset the offset in <code>input</code> where the input
     *  starts.
     * @param inputLen the input length.
     * @param output the buffer for the result.
     *
     * @param outputOffset the offset in <code>output</code> where the result
     *  is stored.
     * @return the number of bytes stored in <code>output</code>.
     * @throws ShortBufferException
     * @see {@link Cipher#update(byte[] input, int inputOffset, int inputLen)}
     *
     */
    @Override
    public int engineUpdate(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset) throws ShortBufferException {
        // Copies the result starting at outputOffset with no size check; a too-small array throws
        // ArrayIndexOutOfBoundsException.
        byte [] returnData = new byte[0];
        if(session != null) {
            try {
                session.connect();
                session.write(input, inputOffset, inputLen);
                returnData = session.awaitResult(5, TimeUnit.MINUTES);
                for(int i = outputOffset, j = 0;  j < returnData.length; i++,j++) {
                    output[i] = returnData[j];
                }

            } catch (InvalidKeyException | ShortBufferException ex) {
                throw new ShortBufferException("unable to " +
                        "execute " + ex.getLocalizedMessage() );
            }
        }
        return returnData.length;

    }

    /**
     * Finishes cipher processing
     *
     * @see {@link Cipher#doFinal(byte[])}
     */
    @Override
    public byte[] engineDoFinal(byte[] input, int inputOffset, int inputLen) throws IllegalBlockSizeException, BadPaddingException {

        // The output collected so far is taken before the final input is written, then joined with
        // the final result below.
        byte [] returnData = session != null ? session.getOutput() : new byte[0];

        // Falls back to the remainder of the last write when no final input is given.
        if(input == null || inputLen == 0) {
            input = session != null ? session.getRemainder() : null;
            inputOffset = 0;
            inputLen = input != null ? input.length : 0;
        }

        if(session != null && input != null && input.length > 0) {
            try {
                session.connect();
                session.write(input, inputOffset, inputLen);
                final ByteArrayOutputStream buffer = new ByteArrayOutputStream( );
                byte [] remainder = session.awaitResult(5, TimeUnit.MINUTES);
                buffer.write(returnData);
                buffer.write(remainder);
                returnData = buffer.toByteArray();

            } catch (ShortBufferException | IOException | InvalidKeyException ex) {
                throw new IllegalBlockSizeException("unable to " +
                        "execute " + ex.getLocalizedMessage() );
            } finally {
                // The session is closed and cleared whether or not the final step succeeds.
                session.close();
                session = null;
            }
        }
        return returnData;

    }

    /**
     * Finishes cipher processing
     *
     * @param inputLen the input length.
     * @param output the buffer for the result.
     * @param outputBuffer the offset in <code>output</code> where the result
     *  is stored.
     * @return the number of bytes stored in <code>output</code>.
     * @throws ShortBufferException
     * @see {@link Cipher#doFinal(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)}
     */
    @Override
    public int engineDoFinal(byte[] inputs, int inputOffset, int inputLen, byte[] output, int outputBuffer) throws ShortBufferException, IllegalBlockSizeException, BadPaddingException {

        // Unlike the byte[] variant, output collected by earlier updates is not included here;
        // only the final result is copied out.
        if(inputs == null || inputLen  == 0) {
            inputs = session != null ? session.getRemainder() : null;
            inputOffset = 0;
            inputLen = inputs != null ? inputs.length : 0;
        }

        byte [] returnData = new byte[0];

        if(session != null && inputs != null && inputs.length > 0) {
            try {
                session.connect();
                session.write(inputs, inputOffset, inputLen);
                returnData = session.awaitResult(5, TimeUnit.MINUTES);

                for(int i = outputBuffer, j = 0;  j < returnData.length; i++,j++) {
                    output[i] = returnData[j];
                }

            } catch (ShortBufferException | InvalidKeyException ex) {
                throw new IllegalBlockSizeException("unable to " +
                        "execute " + ex.getLocalizedMessage() );
            } finally {
                session.close();
                session = null;
            }
        }
        return  returnData.length;

    }

    /**
     *  @param inputLen Length of the input
     *  @see {@link Cipher#getOutputSize(int inputLen)}
     *  @return always 0
     */
    @Override
    public int engineGetOutputSize(int inputLen) {
        // Always 0, so Cipher cannot size output buffers in advance; callers must allocate enough
        // themselves.
        return 0;
    }

    /**
     * @see {@link Cipher#getBlockSize()}
     * @return always 0
     */
    @Override
    public int engineGetBlockSize() {
        // Always 0; this marks the cipher as stream-like to Cipher.
        return 0;
    }

}
