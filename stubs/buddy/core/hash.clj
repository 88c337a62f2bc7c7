;; Stand-in for buddy-core's buddy.core.hash (not served by Maven Central or Debian): only the
;; digests ixravan.util.data calls, on java.security.MessageDigest; input is bytes or a string.
(ns buddy.core.hash
  (:require [buddy.core.codecs :as codecs])
  (:import (java.security MessageDigest)))

(defn- digest ^bytes [^String algorithm data]
  (.digest (MessageDigest/getInstance algorithm) (codecs/to-bytes data)))

(defn sha256 [data] (digest "SHA-256" data))
(defn sha1 [data] (digest "SHA-1" data))
