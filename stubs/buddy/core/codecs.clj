;; Stand-in for buddy-core's buddy.core.codecs (not served by Maven Central or Debian): only the
;; members ixravan.util.data calls, on java.util.Base64. Text is UTF-8; URL-safe output is unpadded.
(ns buddy.core.codecs
  (:import (java.nio.charset StandardCharsets)
           (java.util Base64)))

(defprotocol IByteArray
  (-to-bytes [x] "Returns the bytes of x."))

(extend-protocol IByteArray
  (Class/forName "[B") (-to-bytes [x] x)
  String (-to-bytes [x] (.getBytes x StandardCharsets/UTF_8)))

(defn to-bytes ^bytes [x] (-to-bytes x))

(defn bytes->str [^bytes data] (String. data StandardCharsets/UTF_8))

(defn bytes->b64
  ([data] (bytes->b64 data false))
  ([data urlsafe?]
   (.encode (if urlsafe? (.withoutPadding (Base64/getUrlEncoder)) (Base64/getEncoder)) (to-bytes data))))

(defn bytes->b64-str
  ([data] (bytes->b64-str data false))
  ([data urlsafe?] (bytes->str (bytes->b64 data urlsafe?))))

(defn b64->bytes
  ([data] (b64->bytes data false))
  ([data urlsafe?]
   (.decode (if urlsafe? (Base64/getUrlDecoder) (Base64/getDecoder)) ^bytes (to-bytes data))))

(defn b64->str
  ([data] (b64->str data false))
  ([data urlsafe?] (bytes->str (b64->bytes data urlsafe?))))
