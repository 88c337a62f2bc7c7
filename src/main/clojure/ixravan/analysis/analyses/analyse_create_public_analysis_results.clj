;; Analysis step that writes the public result files the REST API serves. The legacy
;; factor-code-health-time-series.json holds [{:date :sub-kpis [{:key :value}] :teams [{:name :sub-kpis}]
;; :components [{:name :sub-kpis}]}]; commit activity comes from the mined parsedevolution.csv.
(ns ixravan.analysis.analyses.analyse-create-public-analysis-results
  (:require [clojure.data.json :as json]
            [clojure.java.io :as io]
            [ixravan.analysis.analyses.analyse-code-health :as analyse-code-health]
            [ixravan.analysis.paths :as paths]
            [ixravan.public-results.create-public-analysis-results :as public-results]
            [ixravan.util.csv :as csv]
            [taoensso.timbre :as log])
  (:import (java.time Instant LocalDate ZoneOffset)))

;; The legacy key "hotspots-code-health" is plural, while the metric key is not.
(def ^:private sub-kpi-key->metric
  {"hotspots-code-health" :hotspot-code-health
   "average-code-health" :average-code-health})

(defn- sub-kpis->observations [sub-kpis]
  ;; Sub-KPIs whose key is not in the map are dropped. For example, {:key "average-code-health"
  ;; :value 7.2} becomes [:average-code-health 7.2].
  (into {} (keep (fn [{:keys [key value]}] (some-> (sub-kpi-key->metric key) (vector value)))) sub-kpis))

(defn- time-series-sample->dated-au-entry
  "Converts one legacy time-series sample to the new {:date :analytical-units} format."
  [{:keys [date sub-kpis teams components] :as _sample}]
  ;; Each team or component keeps its :name next to its converted observations.
  (let [aus (fn [entities] (mapv #(assoc (sub-kpis->observations (:sub-kpis %)) :name (:name %)) entities))]
    {:date date
     :analytical-units {:project (sub-kpis->observations sub-kpis)
                        :teams (aus teams)
                        :components (aus components)}}))

(defn time-series->dated-analytical-units
  "Converts the legacy factor-code-health-time-series.json format to the new
  [{:date :analytical-units}] format used by create-public-analysis-results."
  [time-series]
  (mapv time-series-sample->dated-au-entry time-series))

(defn- effective-observations
  "Returns observations in [{:date :analytical-units}] format.
  Uses historic-observations from the DB (with the current analysis appended) when available.
  Falls back to reading the time-series JSON and converting it when the flag is off."
  [{:keys [analysis-path-fn time-now]} {:keys [historic-observations]} {:keys [analytical-units]}]
  ;; The current analysis is appended to the history, dated by the run's time-now as a UTC
  ;; yyyy-MM-dd day. Its analytical units come from the state that the code health step set.
  (if historic-observations
    (conj (vec historic-observations)
          {:date (str (LocalDate/ofInstant ^Instant time-now ZoneOffset/UTC)) :analytical-units analytical-units})
    (let [f (io/file (analysis-path-fn "factor-code-health-time-series.json"))]
      ;; Without the legacy file there are no observations at all.
      (if (.exists f)
        (time-series->dated-analytical-units (json/read-str (slurp f) :key-fn keyword))
        []))))

(defn- build-code-health-trend-with-projections [context project observations]
  ;; The trend is built first. The projections over the context's :projection-window are then
  ;; merged onto its latest point.
  (public-results/merge-projections-onto-latest-point
   (public-results/build-code-health-trend project observations)
   (:projection-window context)))

(defn- build-commit-series [analysis-path-fn]
  ;; There is one entry per commit day. Sorting by the yyyy-MM-dd string keeps the days in
  ;; chronological order.
  (some->> (csv/reduce-csv (analysis-path-fn paths/parsed-evolution-csv) (map identity) conj [])
           (group-by :date)
           (sort-by key)
           (mapv (fn [[date rows]]
                   {:date date
                    :commitsActivity (count (distinct (map :rev rows)))
                    :linesAffected (reduce + (map #(+ (parse-long (:loc-added %)) (parse-long (:loc-deleted %))) rows))}))))

;; Every transform takes (context project observations). The specs run in vector order, and the
;; last one has no output path, so its only effect is the log line.
(def ^:private public-result-specs
  [{:output-path paths/public-code-health-benchmarks-json
    :transform (fn [_ _ _] (public-results/build-code-health-benchmarks))}
   {:output-path paths/public-code-health-summary-json
    :transform (fn [{:keys [time-now]} project observations]
                 (public-results/build-code-health-summary project time-now observations))}
   {:output-path paths/public-code-health-trend-json
    :transform build-code-health-trend-with-projections}
   {:output-path paths/public-commit-activity-statistics-json
    :transform (fn [{:keys [analysis-path-fn time-now]} project _]
                 (public-results/build-commit-activity-statistic project time-now (build-commit-series analysis-path-fn)))}
   {:output-path paths/public-hotspot-file-inventory-json
    :transform (fn [{:keys [analysis-path-fn]} _ _] (not-empty (analyse-code-health/hotspot-file-inventory analysis-path-fn)))}
   {:output-path nil
    :transform (fn [_ project observations]
                 (log/infof "Public analysis results created for project %s from %d observations"
                            (:id project) (count observations)))}])

(defn- write-public-result! [analysis-path-fn output-path content]
  ;; A nil path or nil content skips the write. Any other content, false included, is written.
  (when (and output-path (some? content))
    ;; :escape-slash false keeps the "/" in file paths unescaped.
    (spit (analysis-path-fn output-path) (json/write-str content :escape-slash false))))

(defn- write-public-results! [context project observations]
  (doseq [{:keys [output-path transform]} public-result-specs]
    ;; The observations are computed once and shared by every transform.
    (write-public-result! (:analysis-path-fn context) output-path (transform context project observations))))

(defn analyse [step-timer context project state]
  (step-timer "create public analysis results"
              #(write-public-results! context project (effective-observations context project state)))
  state)
