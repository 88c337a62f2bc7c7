;; Stand-in for charred's charred.api (not served by Maven Central or Debian): only
;; read-csv-supplier as ixravan.util.csv calls it, on clojure.data.csv. The result is closeable
;; and reducible, giving each row as a vector of strings.
(ns charred.api
  (:require [clojure.data.csv :as csv]
            [clojure.java.io :as io]))

(defn read-csv-supplier [source]
  (let [^java.io.Reader rdr (io/reader source)]
    (reify
      clojure.lang.IReduceInit
      (reduce [_ f init] (reduce f init (csv/read-csv rdr)))
      java.lang.AutoCloseable
      (close [_] (.close rdr)))))
