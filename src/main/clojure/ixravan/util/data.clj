;; Gathers small data helpers: reading a file's lines, turning values into Base64 text and back,
;; hashing, and decoding byte streams with BOM detection. Values that are not already strings or
;; byte arrays are serialized with Nippy before encoding or hashing, so only b64->obj and b64u->obj
;; recover them. bom-aware-reader strips a detected mark, takes its charset, and decodes through
;; safe-decoder so bad bytes become replacement characters. Nothing holds state between calls.
(ns ixravan.util.data
  (:require [clojure.java.io :as io]
            [buddy.core.codecs :as codecs]
            [buddy.core.hash :as hash]
            [clojure.string :as str]
            [taoensso.nippy :as nippy])
  (:import (java.io File InputStream InputStreamReader Reader)
           (java.nio.charset Charset CharsetDecoder CodingErrorAction)
           (org.apache.commons.io ByteOrderMark)
           (org.apache.commons.io.input BOMInputStream BOMInputStream$Builder)
           (org.apache.commons.io.output NullOutputStream)))

(defmacro with-existing-file
  "Works similarly as with-open"
  [[sym f :as binding] & body]
  {:pre [(vector binding)
         (symbol? (first binding))
         (= 2 (count binding))]}
  ;; Tagging the symbol as File lets the .exists and .isFile calls in the expansion resolve without
  ;; reflection.
  (let [sym (vary-meta sym assoc :tag File)]
    `(let [~sym (io/file ~f)]
       ;; The body runs only for an existing regular file; missing paths and directories make the
       ;; whole form return nil.
       (when (and ~sym
                  (.exists ~sym)
                  (.isFile ~sym))
         ~@body))))

(defn file-lines
  "Returns lines in a file, but it will return nil if file is empty,
  or if file doesn't exist. File parameter is anything that works with io/file.

  If default directory is provided, any relative files will be used with relative to
  that directory instead"
  ([file]
   (file-lines file nil))
  ([file default-dir]
   ;; A relative path is joined onto default-dir, so "a.txt" with "/tmp" becomes /tmp/a.txt;
   ;; absolute paths, or a nil default-dir, are used as given.
   (let [f (io/file file)
         f (if (or (nil? default-dir)
                   (.isAbsolute f))
             f
             (io/file default-dir f))]
     (with-existing-file [f f]
       (let [content (slurp f)]
         ;; A file holding only whitespace counts as empty and yields nil, not a list of blank
         ;; lines.
         (when-not (str/blank? content)
           (str/split-lines content)))))))

(defn obj->b64u
  "Convert object to a b64 url safe string, encoding it with Nippy first."
  [obj]
  (codecs/bytes->b64-str (nippy/fast-freeze obj) true))

(defn obj->b64
  "Convert object to a b64 string, encoding it with Nippy first."
  [obj]
  (codecs/bytes->b64-str (nippy/fast-freeze obj) false))

(defn b64-urlsafe
  "Convert object to a b64 url safe string. Returns nil on nil input.

  This will encode objects that satisfy IByteArray (at least String and byte[])
  directly using their bytes, but other objects are converted to bytes using Nippy
  first. Be mindful of that when decoding."
  [obj]
  (when obj
    (codecs/bytes->str
     (codecs/bytes->b64
      (codecs/to-bytes
        ;; Strings and byte arrays are encoded from their own bytes and anything else from its
        ;; Nippy form, so a decoder must know which path was taken.
        (if (satisfies? codecs/IByteArray obj)
          obj
          (nippy/fast-freeze obj))) true))))

(defn b64
  "Convert object to a b64 string. Returns nil on nil input.

  This will encode objects that satisfy IByteArray (at least String and byte[])
  directly using their bytes, but other objects are converted to bytes using Nippy
  first. Be mindful of that when decoding."
  [obj]
  (when obj
    (codecs/bytes->str
     (codecs/bytes->b64
      (codecs/to-bytes
        (if (satisfies? codecs/IByteArray obj)
          obj
          (nippy/fast-freeze obj))) false))))

(defn b64->utf-8
  "Interpret Base64 encoded string or byte array as UTF-8 String"
  [data]
  (codecs/b64->str data false))

(defn b64u->utf-8
  "Interpret Base64 URL safe encoded or byte array string as UTF-8 String"
  [data]
  (codecs/b64->str data true))

(defn b64->obj
  "Interpret Base64 encoded string or byte array as nippy encoded object"
  [data]
  ;; Only data frozen by Nippy thaws here; Base64 of a plain string belongs with b64->utf-8
  ;; instead.
  (nippy/fast-thaw (codecs/b64->bytes data false)))

(defn b64u->obj
  "Interpret Base64 URL safe encoded or byte array string as nippy encoded object"
  [data]
  (nippy/fast-thaw (codecs/b64->bytes data true)))

(defn sha256
  [obj]
  ;; Metadata is kept out of the Nippy form, so values that differ only in metadata hash the same.
  (binding [nippy/*incl-metadata?* false]
    (hash/sha256
      (if (satisfies? codecs/IByteArray obj)
        obj
        (nippy/fast-freeze obj)))))

(defn sha1
  [obj]
  (hash/sha1
    (if (satisfies? codecs/IByteArray obj)
      obj
      (nippy/fast-freeze obj))))

;; The digest is a byte array, so b64-urlsafe encodes its bytes directly rather than freezing them
;; again.
(def sha-256-base64 (comp b64-urlsafe sha256))

(def sha1-base64 (comp b64-urlsafe sha1))

(defn ^CharsetDecoder safe-decoder
  "Returns a CharsetDecoder that will ignore error and replace wrong characters with
  a question mark box. Param is string or Charset"
  [charset]
  (if (string? charset)
    ;; A charset name is resolved to a Charset, and the function runs once more with that object.
    (recur (Charset/forName charset))
    (-> (.newDecoder ^Charset charset)
        (.onMalformedInput CodingErrorAction/REPLACE)
        (.onUnmappableCharacter CodingErrorAction/REPLACE))))

(defn utf8-bom-input-stream
  "Returns an InputStream that strips the UTF-8 BOM (byte order mark) from the
  beginning of the given input stream, if present. Returns nil for nil input.
  Microsoft's products and services love prepending UTF-8 BOM to their output."
  ^InputStream [^InputStream in]
  (when in
    (-> (BOMInputStream/builder)
        (.setInputStream in)
        (.get))))

(defn bom-aware-reader
  "Returns a Reader for the given source, detecting and stripping any Unicode BOM
  (UTF-8, UTF-16LE, UTF-16BE) and using the corresponding charset for decoding.
  Falls back to system default encoding when no BOM is present.
  Source can be anything accepted by clojure.java.io/input-stream.
  Returns nil for nil input.
  Microsoft's products and services love prepending UTF-8 BOM and UTF-16 LE BOM to their output."
  (^Reader [source]
   (bom-aware-reader source nil))
  (^Reader [source fallback-charset]
   (when source
     (let [boms (into-array ByteOrderMark
                            [ByteOrderMark/UTF_8
                             ByteOrderMark/UTF_16LE
                             ByteOrderMark/UTF_16BE])
           bom-is (-> (BOMInputStream/builder)
                      ;; With include set to false, the detected mark is removed from the stream,
                      ;; so readers never see it as a leading character.
                      (.setInclude false)
                      (.setInputStream (io/input-stream source))
                      (.setByteOrderMarks boms)
                      (.get))
           charset (or (.getBOMCharsetName bom-is)
                       fallback-charset
                       (Charset/defaultCharset))]
       ;; Decoding through safe-decoder means a wrong charset guess yields replacement characters
       ;; rather than exceptions.
       (InputStreamReader. bom-is (safe-decoder charset))))))

(defn safe-copy
  "Same as io/copy, but it will catch exceptions and drain the rest of the input steam before
  rethrowing the exception. This is so that any process feeding the inputstream doesn't stall on error."
  [input output & opts]
  (try
    (apply io/copy input output opts)
    ;; Any Throwable is caught so the rest of input can be drained before the same exception is
    ;; rethrown.
    (catch Throwable e
      ;; This ensures that the input stream is fully consumed, so that any process that is feeding it isn't stalled during write.
      (io/copy input NullOutputStream/NULL_OUTPUT_STREAM)
      (throw e))))
