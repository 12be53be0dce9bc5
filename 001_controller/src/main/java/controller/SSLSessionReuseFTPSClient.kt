package controller

import java.io.IOException
import java.net.Socket
import java.util.Locale
import javax.net.ssl.SSLSocket
import org.apache.commons.net.ftp.FTPSClient

class SSLSessionReuseFTPSClient: FTPSClient() {

    @Throws(IOException::class)
    // socket is null when the server refuses the transfer; the caller then reports it as failed.
    override fun _prepareDataSocket_(socket: Socket?) {
        // cast _socket_ from Socket to SSLSocket (for getting session)
        if (socket is SSLSocket) {
            val sslSession = (_socket_ as SSLSocket).session
            val sslSessionContext = sslSession.sessionContext

            try {
                // Force sessionHostPortCache
                var clazz: Class<*> = sslSessionContext.javaClass
                val sessionHostPortCache = clazz.getDeclaredField("sessionHostPortCache").also { it.isAccessible = true }.get(sslSessionContext)

                // sessionHostPortCache add session
                clazz = sessionHostPortCache.javaClass
                val putMethod = clazz.getDeclaredMethod("put", Any::class.java, Any::class.java).also { it.isAccessible = true }

                // get socket host
                clazz = socket.javaClass
                val getHostMethod = clazz.getDeclaredMethod("getHost").also { it.isAccessible = true }
                val host = getHostMethod.invoke(socket)

                // socket host lower-case and port are the key of sessionHostPortCache
                val key = String.format("%s:%s", host, socket.port.toString()).lowercase(Locale.ROOT)
                putMethod.invoke(sessionHostPortCache, key, sslSession)
            }
            catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
