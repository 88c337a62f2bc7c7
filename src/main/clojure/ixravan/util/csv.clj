;; Reads CSV files into maps or vectors, either eagerly through semantic-csv or streamed through a
;; charred supplier, and re-exports a few semantic-csv helpers. Each read-csv arity passes on to
;; the four-argument form, which returns an empty vector for a missing file. reduce-csv returns nil
;; instead and runs rows through mapify before the caller's xform.
(ns ^{:doc "Utilities for reading CSV files.
  `read-csv` and `read-csv-v2` are the easiest to use
  but consider `reduce-csv` especially when reading larger files (such as parsedevolution.csv)"}
  ixravan.util.csv
  (:require [charred.api :as charred]
            [clojure.java.io :as io]
            [ixravan.util.data :as data]
            [semantic-csv.core :as scsv]))

(defn ^{:doc "Returns transducer that turns seq of vectors, header + data CSV representation
  into a seq of maps.

  This transducer is not thread-safe (writing a threadsafe one would make this very much slower)."}
  mapify [rf]
  ;; Each transducer instance keeps its own header in a volatile, so the first row becomes the
  ;; struct basis and every later row is matched to it by position.
  (let [header (volatile! nil)]
    (fn
      ([] (rf))
      ([result] (rf result))
      ([result input]
       (if-let [h @header]
         (rf result (apply struct h input))
         ;; The header row adds nothing to the result: for rows ["a" "b"] and ["1" "2"] the output
         ;; is a single map {:a "1" :b "2"}.
         (do (vreset! header (apply create-struct (mapv keyword input)))
             result))))))

(defmacro ^{:arglists '([[sym f :as _binding] & body])
            :doc "Executes the body if file CSV exists with charred Supplier bound to sym,
  closes the Supplier on block exit"}
  with-csv-source [[sym f :as _binding] & body]
  `(data/with-existing-file [f# ~f]
     (with-open [~sym (charred/read-csv-supplier f#)]
       ~@body)))

(defn ^{:arglists '([dir filename mappify extra-opts] [dir filename mappify] [dir filename] [source])}
  read-csv
  ([source]
   (let [file (io/file source)]
     ;; Splits the path into parent directory and name so the four-argument arity does the reading,
     ;; with mappify on and no extra options.
     (read-csv (.getParent file) (.getName file) true {})))
  ([dir filename] (read-csv dir filename true {}))
  ([dir filename mappify] (read-csv dir filename mappify {}))
  ([dir filename mappify extra-opts]
   (let [file (io/file dir filename)]
     ;; A missing file gives an empty vector rather than nil.
     (if (.exists file)
       (scsv/slurp-csv file (merge {:mappify mappify} extra-opts))
       []))))

(defn ^{:arglists '([filename & [{:keys [mappify
                                         remove-comments] :or      {mappify true remove-comments false}
                                   :as                      options}]])
        :doc     "Like `read-csv` but with a simplified signature and a better `remove-comments` default."}
  read-csv-v2 [filename & [{:keys [mappify remove-comments] :or {mappify true remove-comments false} :as options}]]
  (let [file (io/file filename)]
    (read-csv (.getParent file)
              (.getName file)
              mappify
              ;; Options are merged over {:mappify mappify}, so the defaulted values are written
              ;; back into them to take effect.
              (assoc options :mappify mappify :remove-comments remove-comments))))

(defn ^{:arglists '([filename xform rf init])
        :doc "Streams a CSV `filename` (header + data rows) as struct-maps through the
  transducer `xform` and reduces with `rf` into `init` without realizing all
  rows in memory. Closes the underlying reader on exit.

  Returns `nil` when the file does not exist; otherwise returns the
  reduction result."}
  reduce-csv
  [filename xform rf init]
  (let [f (io/file filename)]
    (if (and f (.exists f) (.isFile f))
      (with-open [supplier (charred/read-csv-supplier f)]
        ;; mapify comes first so xform receives maps, not raw vectors, and with-open closes the
        ;; supplier even if the reduction throws.
        (transduce (comp mapify xform) rf init supplier))
      nil)))

(defn slurp-csv
  [csv-filename & {:as opts}]
  (apply scsv/slurp-csv csv-filename
         ;; Flattens the keyword options into key/value pairs for semantic-csv's varargs, with
         ;; remove-comments false unless given.
         (mapcat identity (merge {:remove-comments false} opts))))

(def spit-csv scsv/spit-csv)
(def cast-with scsv/cast-with)
(def vectorize scsv/vectorize)
(def ->int scsv/->int)
(def ->double scsv/->double)
(def ->float scsv/->float)
(def ->boolean scsv/->boolean)
