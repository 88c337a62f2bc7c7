;; Runs the analysis steps in order on one repository, each result written to the analysis directory.
(ns ixravan.analysis.run
  (:require [ixravan.analysis.analyses.analyse-code-health :as analyse-code-health]
            [ixravan.analysis.analyses.analyse-cost :as analyse-cost]
            [ixravan.analysis.analyses.analyse-create-public-analysis-results :as analyse-public-results]
            [ixravan.analysis.analyses.analyse-custom-metrics :as analyse-custom-metrics]
            [ixravan.analysis.analyses.analyse-data-mining-post-analysis :as analyse-data-mining]
            [ixravan.analysis.paths :as paths]
            [taoensso.timbre :as log])
  (:import (java.io File)
           (java.time Instant)))

;; The wrapped function's result is returned unchanged. The same function is handed to the steps,
;; so their inner work is timed and logged too.
(defn- step-timer [step-name f]
  (let [start (System/nanoTime)
        result (f)]
    (log/infof "Analysis step %s took %d ms" step-name (quot (- (System/nanoTime) start) 1000000))
    result))

(defn run-analysis! [project analysis-dir repo-dir analysis-params]
  ;; The directory must exist before any step writes its CSV or JSON into it.
  (.mkdirs (File. (str analysis-dir)))
  ;; time-now is taken once, so every step dates its output with the same instant.
  (let [context {:analysis-path-fn (paths/analysis-path-fn-for analysis-dir) :repo-dir (str repo-dir) :time-now (Instant/now)}]
    ;; The state threads through the steps in this order. Mining writes parsedevolution.csv, which
    ;; the later steps read. The code health step puts :analytical-units on the state for the
    ;; public results step. The final state is returned.
    (reduce (fn [state [step-name analyse]] (step-timer step-name #(analyse step-timer context project state)))
            {:analysis-params analysis-params}
            [["data mining" analyse-data-mining/analyse]
             ["cost" analyse-cost/analyse]
             ["custom metrics" analyse-custom-metrics/analyse]
             ["code health" analyse-code-health/analyse]
             ["public results" analyse-public-results/analyse]])))
