;; File names of analysis results. Each is resolved against one analysis' directory by an
;; analysis-path-fn, as in ((analysis-path-fn-for "/analyses/17") public-code-health-trend-json).
(ns ixravan.analysis.paths
  (:require [clojure.java.io :as io]))

(defn analysis-path-fn-for [analysis-dir]
  (fn [file-name] (str (io/file analysis-dir file-name))))

(def parsed-evolution-csv "parsedevolution.csv")
(def cost-csv "cost.csv")
(def custom-metrics-csv "custom-metrics.csv")
(def code-health-csv "code-health.csv")

(def public-code-health-summary-json "public-code-health-summary.json")
(def public-code-health-trend-json "public-code-health-trend.json")
(def public-code-health-benchmarks-json "public-code-health-benchmarks.json")
(def public-commit-activity-statistics-json "public-commit-activity-statistics.json")
(def public-hotspot-file-inventory-json "public-hotspot-file-inventory.json")
