;; Stand-in for semantic-csv's semantic-csv.core (not served by Maven Central or Debian): only the
;; members ixravan.util.csv uses, on clojure.data.csv. Options: :mappify (rows to maps keyed by
;; the header), :keyify (keyword keys), :header (given header instead of the first row),
;; :remove-comments (drop rows starting with #), :cast-fns (a fn for every value, or a map of
;; column to fn).
(ns semantic-csv.core
  (:require [clojure.data.csv :as csv]
            [clojure.java.io :as io]
            [clojure.string :as str]))

(defn cast-with
  ([cast-fns] (map (fn [row]
                     (cond (not (map? cast-fns)) (if (map? row) (update-vals row cast-fns) (mapv cast-fns row))
                           :else (reduce-kv (fn [r k f] (if (contains? r k) (update r k f) r)) row cast-fns)))))
  ([cast-fns rows] (sequence (cast-with cast-fns) rows)))

(defn slurp-csv
  [file & {:keys [mappify keyify header remove-comments cast-fns]
           :or {mappify true keyify true remove-comments true}}]
  (with-open [rdr (io/reader file)]
    (let [rows (cond->> (csv/read-csv rdr)
                 remove-comments (remove #(str/starts-with? (first %) "#")))
          [header rows] (if (or header (not mappify)) [header rows] [(first rows) (rest rows)])
          header (if keyify (mapv keyword header) (vec header))
          rows (if mappify (map #(zipmap header %) rows) (map vec rows))]
      (vec (cond->> rows cast-fns (cast-with cast-fns))))))

(defn vectorize
  ([rows] (vectorize {} rows))
  ([{:keys [header]} rows]
   (let [header (or header (keys (first rows)))]
     (cons (mapv #(if (keyword? %) (name %) %) header)
           (map (fn [row] (mapv #(get row %) header)) rows)))))

(defn spit-csv
  ([file rows] (spit-csv file {} rows))
  ([file {:keys [cast-fns] :as opts} rows]
   (let [rows (cond->> rows cast-fns (cast-with cast-fns))
         rows (if (map? (first rows)) (vectorize opts rows) rows)]
     (with-open [w (io/writer file)]
       (csv/write-csv w (map #(map str %) rows))))))

(defn- parse [f x] (if (string? x) (when-not (str/blank? x) (f (str/trim x))) x))
(defn ->int [x] (parse #(Long/parseLong %) x))
(defn ->double [x] (parse #(Double/parseDouble %) x))
(defn ->float [x] (parse #(Float/parseFloat %) x))
(defn ->boolean [x] (parse #(Boolean/parseBoolean %) x))
