;; Scores the Code Health of each mined file still in the repository with the Code Health engine,
;; writes code-health.csv and puts the project's average and hotspot Code Health on the state as
;; the current analysis' analytical units.
(ns ixravan.analysis.analyses.analyse-code-health
  (:require [clojure.java.io :as io]
            [code-health.engine :as engine]
            [ixravan.analysis.paths :as paths]
            [ixravan.util.csv :as csv]))

(defn hotspot-file-inventory
  "Files ranked by change frequency, with their Code Health once scored; the top tenth (at least
  one file) are hotspots."
  [analysis-path-fn]
  ;; Every mined row is read into memory: one row per changed file per commit.
  (let [rows (csv/reduce-csv (analysis-path-fn paths/parsed-evolution-csv) (map identity) conj [])
        scores-file (io/file (analysis-path-fn paths/code-health-csv))
        scores (when (.exists scores-file)
                 (into {} (map (juxt :entity (comp parse-double :code-health))) (csv/read-csv (str scores-file))))
        files (->> (group-by :entity rows)
                   (map (fn [[entity rs]]
                          ;; A file's change frequency is the number of distinct revisions that
                          ;; touched it. A file with no score in code-health.csv gets no
                          ;; :codeHealth key.
                          (cond-> {:path entity
                                   :changeFrequency (count (distinct (map :rev rs)))
                                   :linesAffected (reduce + (map #(+ (parse-long (:loc-added %))
                                                                     (parse-long (:loc-deleted %))) rs))}
                            (get scores entity) (assoc :codeHealth (get scores entity)))))
                   ;; Files are ordered by frequency, highest first, and ties go by path, so the
                   ;; hotspot cut is deterministic.
                   (sort-by (juxt (comp - :changeFrequency) :path)))
        hotspots (long (Math/ceil (/ (count files) 10.0)))]
    (vec (map-indexed #(assoc %2 :hotspot (< %1 hotspots)) files))))

(defn- mean [xs] (when (seq xs) (/ (reduce + xs) (count xs))))

(defn analyse [step-timer {:keys [analysis-path-fn repo-dir]} _project state]
  (step-timer "code health"
              #(let [files (->> (csv/reduce-csv (analysis-path-fn paths/parsed-evolution-csv) (map :entity) conj #{})
                                (filter (fn [f] (.isFile (io/file repo-dir f))))
                                sort)]
                 ;; The CSV must be written before the inventory is built, because
                 ;; hotspot-file-inventory reads the scores back from it.
                 (csv/spit-csv (analysis-path-fn paths/code-health-csv) {:header [:entity :code-health]}
                               (for [f files] {:entity f :code-health (engine/code-health (io/file repo-dir f))}))
                 ;; Unscored files are left out. A mean over no files is nil, and the hotspot mean
                 ;; covers only scored hotspots.
                 (let [scored (filter :codeHealth (hotspot-file-inventory analysis-path-fn))]
                   (assoc state :analytical-units
                          {:project {:average-code-health (mean (map :codeHealth scored))
                                     :hotspot-code-health (mean (map :codeHealth (filter :hotspot scored)))}
                           :teams []
                           :components []})))))
