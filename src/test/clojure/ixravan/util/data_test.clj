;; Tests ixravan.util.data's Base64 and digest helpers by round trips and by a known SHA-256 value.
;; It also tests reading files with a UTF-16LE byte-order mark, and how file-lines handles blank
;; and missing files.
(ns ixravan.util.data-test
  (:require [clojure.test :refer [deftest is]]
            [ixravan.util.data :as data]))

(deftest base64-and-sha-round-trips
  (is (= "héllo" (data/b64->utf-8 (data/b64 "héllo")) (data/b64u->utf-8 (data/b64-urlsafe "héllo"))))
  (is (= {:a [1 2]} (data/b64->obj (data/b64 {:a [1 2]})) (data/b64u->obj (data/obj->b64u {:a [1 2]}))
         (data/b64->obj (data/obj->b64 {:a [1 2]}))))
  (is (nil? (data/b64 nil)))
  ;; The expected text has no "=" padding and uses "-", so the digest is Base64 in its URL-safe
  ;; form.
  (is (= "LPJNul-wow4m6DsqxbninhsWHlwfp0JecwQzYpOLmCQ" (data/sha-256-base64 "hello")))
  (is (= (data/sha1-base64 {:a 1}) (data/sha1-base64 {:a 1})))
  ;; Metadata on a map does not change its digest.
  (is (= (seq (data/sha256 {:a 1})) (seq (data/sha256 (with-meta {:a 1} {:m 2}))))))

(deftest bom-aware-reading
  (let [f (java.io.File/createTempFile "bom" ".txt")]
    (with-open [o (clojure.java.io/output-stream f)]
      ;; 0xFF 0xFE is the UTF-16LE byte-order mark, so the reader must switch from the UTF-8
      ;; default it is given.
      (.write o (byte-array [0xFF 0xFE])) (.write o (.getBytes "a,b\nc" "UTF-16LE")))
    (is (= "a,b\nc" (slurp (data/bom-aware-reader f "UTF-8"))))
    (spit f "x\ny\n")
    (is (= ["x" "y"] (data/file-lines (.getName f) (.getParent f))))
    (spit f " \n")
    (is (nil? (data/file-lines f)))
    (.delete f)
    (is (nil? (data/file-lines f)))
    (is (nil? (data/bom-aware-reader nil)))))
