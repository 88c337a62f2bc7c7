;; The project's own metrics: analysis-params :custom-metrics-file names a CSV with an `entity`
;; column (repo-relative file path) and one column per metric. Rows of files present in the mined
;; history are written to custom-metrics.csv; the others are dropped with a warning.
(ns ixravan.analysis.analyses.analyse-custom-metrics
  (:require [ixravan.analysis.paths :as paths]
            [ixravan.util.csv :as csv]
            [taoensso.timbre :as log]))

(defn analyse [step-timer {:keys [analysis-path-fn]} _project {:keys [analysis-params] :as state}]
  (when-let [source (:custom-metrics-file analysis-params)]
    (step-timer "custom metrics"
                #(let [rows (csv/read-csv source)
                       files (set (map :entity (csv/reduce-csv (analysis-path-fn paths/parsed-evolution-csv)
                                                               (map identity) conj [])))
                       joined (filterv (comp files :entity) rows)]
                   (when (< (count joined) (count rows))
                     (log/warnf "%d custom metric rows name no file of the repository" (- (count rows) (count joined))))
                   (csv/spit-csv (analysis-path-fn paths/custom-metrics-csv)
                                 {:header (vec (keys (first rows)))} joined))))
  state)
