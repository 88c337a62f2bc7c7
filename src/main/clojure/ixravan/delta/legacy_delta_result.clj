;; Turns a delta result map into names, counts and findings: warnings on new files and degraded
;; descriptions of existing files each become maps with :category, :file and :description.
;; Description strings are first split into a title and a location. Positive findings are always
;; empty.
(ns ixravan.delta.legacy-delta-result
  (:require [clojure.string :as str]
            [evolutionary-metrics.mining.file-patterns :as file-patterns]))

(defn- descope
  [n]
  (if n
    ;; Keeps the second element of file-patterns/de-scope's result; a nil file name stays nil.
    (-> n file-patterns/de-scope second)
    nil))

(defn- ->extracted-where
  [full-delta-text extracted-title]
  (-> full-delta-text
      (str/replace-first extracted-title "")
      ;; Drops the first colon or hyphen left after the title, e.g. "Complex Method: foo" becomes
      ;; ": foo", then " foo", then "foo".
      (str/replace-first #"\:|\-" "")
      str/trim))

;; Splits a delta description into a map with :title and :where.
;; Falls back to {:title s} when the description cannot be split.
(defn delta-description->title-and-where
  [s]
  (let [ss (->> (str/split s #"\:|\(|\s\-\s")
                (map str/trim))]
    ;; With no separator there is one piece, so the whole string is the title and :where is absent.
    (if (<= 2 (count ss))
      (let [extracted-title (first ss)]
        {:title extracted-title
         :where (->extracted-where s extracted-title)})
      {:title s})))

(defn new-code-with-issues
  [{:keys [new-files-info] :as _delta}]
  (->> (:warnings new-files-info)
       (mapv :name)))

(defn degradations-existing-code
  [{:keys [code-health-delta-descriptions] :as _delta}]
  (->> code-health-delta-descriptions
       (mapv :detailed-name)))

(defn improvements
  [{:keys [improvement-details] :as _delta}]
  (count improvement-details))

;; Converts a single review into a finding with :category, :file and :description.
(defn review->finding
  [file-name review]
  (let [{:keys [title where]} review]
    {:category title
     :file (descope file-name)
     :description where}))

(defn delta-description->finding
  [file-name delta-description]
  (->> (delta-description->title-and-where delta-description)
       (review->finding file-name)))

(defn negative-findings*
  [{:keys [new-files-info code-health-delta-descriptions] :as _result}]
  (concat
   (mapcat (fn [{:keys [name review]}]
             (map #(review->finding name %) review))
           (:warnings new-files-info))
   ;; Degraded entries are strings that need parsing, while new-file reviews already carry :title
   ;; and :where.
   (mapcat (fn [{:keys [detailed-name degraded]}]
             (map #(delta-description->finding detailed-name %) degraded))
           code-health-delta-descriptions)))

;; Same as negative-findings*, but without the :description key.
(defn negative-findings
  [result]
  (->> (negative-findings* result)
       (map #(dissoc % :description))))

(defn positive-findings
  [_result]
  [])
