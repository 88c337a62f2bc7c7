;; Guards for the averaging rules: averages and ratios over too few functions or arguments say
;; little, so such files are skipped. Missing counts count as 0.
(ns hotspots-x-ray.recommendations.code-health.size-detectors)

(defn few-functions?
  [{:keys [min-functions-for-averages] :or {min-functions-for-averages 3}} {:keys [n-functions]}]
  (< (or n-functions 0) min-functions-for-averages))

(defn few-arguments?
  [{:keys [min-args-for-ratios] :or {min-args-for-ratios 10}} n-args]
  (< (or n-args 0) min-args-for-ratios))
