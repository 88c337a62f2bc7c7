;; Turns a baseline and a target Code Health score into percentile intervals. `estimate` first
;; fills in the default unplanned-work share, then validates both scores. It then evaluates every
;; bootstrap coefficient set at the two scores and turns each pair into a relative change. The 5th
;; and 95th percentiles of those changes become the bounds. The combined impact pairs the defect
;; and development-time sets by index, so each sample draws on both outcomes of one replicate.
(ns ^{:doc "Pure estimator for Code Health engineering outcome intervals.

  Given a baseline and target Code Health score, this namespace uses the
  embedded bootstrapped cubic regression coefficients to estimate 90% intervals
  for relative changes in defects, development time, and a derived combined
  productivity impact. The productivity impact combines lower unplanned work
  and faster development into a single value metric, with optional initial
  unplanned work input and baseline-dependent defaults. Inputs are validated
  against the supported Code Health range before any calculation is performed."}
  ixravan.code-health.engineering-outcomes
  (:require [ixravan.code-health.engineering-outcomes.coefficients :as coefficients]
            [ixravan.code-health.score-validation :as score-validation])
  (:import (java.math BigDecimal RoundingMode)
           (java.util Locale)))

;; Throws ex-info whose data map carries the label, the score and both bounds. Formatting with
;; Locale/ROOT keeps the decimal separator as a dot whatever the default locale is.
(defn- assert-valid-code-health!
  [label score]
  (when-not (score-validation/supported-code-health-score? score)
    (throw (ex-info (String/format Locale/ROOT
                                   "%s must be between %.1f and %.1f, got %s"
                                   (into-array Object
                                               [label
                                                score-validation/minimum-code-health
                                                score-validation/maximum-code-health
                                                score]))
                    {:label label
                     :score score
                     :minimum score-validation/minimum-code-health
                     :maximum score-validation/maximum-code-health}))))

;; Evaluates the polynomial with Horner's method; coefficients start with the highest degree.
(defn- polynomial
  [x coeffs]
  ;; For coeffs [a b c d] and x = 2 the fold yields ((a*2 + b)*2 + c)*2 + d. Starting at 0.0 makes
  ;; the result a double, and an empty coefficient list gives 0.0.
  (reduce (fn [y coefficient]
            (+ (* y x) coefficient))
          0.0
          coeffs))

(defn- relative-change
  [baseline target]
  ;; Expressed in percent: baseline 4.0 and target 5.0 give 25.0, and a drop from 4.0 to 3.0 gives
  ;; -25.0.
  (* 100.0 (/ (- target baseline)
              baseline)))

;; Linear interpolation between the closest ranks of an already sorted vector.
(defn- percentile
  [sorted-values q]
  ;; A single value is returned as is. Example: with 5 sorted values and q = 0.05, position is 0.2,
  ;; so the result is 0.8 * v0 + 0.2 * v1.
  (let [last-index (dec (count sorted-values))]
    (if (= last-index 0)
      (double (first sorted-values))
      (let [position     (* last-index q)
            lower-index  (int (Math/floor position))
            upper-index  (int (Math/ceil position))]
        (if (= lower-index upper-index)
          (double (nth sorted-values lower-index))
          (let [lower-value (double (nth sorted-values lower-index))
                upper-value (double (nth sorted-values upper-index))
                weight      (- position lower-index)]
            (+ (* lower-value (- 1.0 weight))
               (* upper-value weight))))))))

(defn- round-2
  [value]
  ;; valueOf goes through the double's shortest decimal form, and HALF_EVEN rounds ties to the even
  ;; digit, so 2.665 becomes 2.66 and 2.675 becomes 2.68.
  (-> (BigDecimal/valueOf (double value))
      (.setScale 2 RoundingMode/HALF_EVEN)
      (.doubleValue)))

(defn- ci90
  [values]
  ;; percentile indexes by rank and needs ascending order; the vector gives it indexed access for
  ;; nth.
  (let [sorted-values (vec (sort values))]
    {:lower (round-2 (percentile sorted-values 0.05))
     :upper (round-2 (percentile sorted-values 0.95))}))

(defn- outcome-interval
  [outcome-coefficients baseline-code-health target-code-health]
  ;; Each element of the coefficient sequence is one replicate, and each yields one relative change
  ;; between the curve's values at the two scores.
  (let [changes (map (fn [coeffs]
                       (let [baseline (polynomial baseline-code-health coeffs)
                             target   (polynomial target-code-health coeffs)]
                         (relative-change baseline target)))
                     outcome-coefficients)]
    (ci90 changes)))

(defn- default-initial-unplanned-work-pct
  [baseline-code-health]
  ;; Bands are half-open: a baseline of 3.9 gives 50.0, 4.0 gives 30.0, and 7.0 gives 10.0.
  (cond
    (< baseline-code-health 4.0) 50.0
    (< baseline-code-health 7.0) 30.0
    :else                        10.0))

(defn- outcome-sample
  [baseline-code-health target-code-health defect-coefficients time-coefficients]
  {:defects-before (polynomial baseline-code-health defect-coefficients)
   :defects-after (polynomial target-code-health defect-coefficients)
   :time-before (polynomial baseline-code-health time-coefficients)
   :time-after (polynomial target-code-health time-coefficients)})

(defn- combined-productivity-impact-sample
  [{:keys [defects-before defects-after time-before time-after]}
   initial-unplanned-work-pct]
  ;; Unplanned work scales with the defect ratio, and capacity scales inversely with the time
  ;; ratio. Example: a share of 30, with defects halved and time-before/time-after of 1.25, gives
  ;; value 70 before and 0.85 * 125 = 106.25 after, a change of about 51.79 percent.
  (let [unplanned-work-before initial-unplanned-work-pct
        unplanned-work-after  (* initial-unplanned-work-pct
                                  (/ defects-after defects-before))
        capacity-before       100.0
        capacity-after        (* capacity-before
                                 (/ time-before time-after))
        value-before          (* 100.0
                                 (- 1.0 (/ unplanned-work-before 100.0))
                                 (/ capacity-before 100.0))
        value-after           (* 100.0
                                 (- 1.0 (/ unplanned-work-after 100.0))
                                 (/ capacity-after 100.0))]
    (relative-change value-before value-after)))

(defn- combined-productivity-impact-interval
  [baseline-code-health target-code-health initial-unplanned-work-pct]
  (let [changes (map (fn [[defect-coefficients time-coefficients]]
                       (combined-productivity-impact-sample
                        (outcome-sample baseline-code-health
                                        target-code-health
                                        defect-coefficients
                                        time-coefficients)
                         initial-unplanned-work-pct))
                     ;; Pairs the sets by position, so defect set i always goes with time set i;
                     ;; map stops at the shorter sequence.
                     (map vector
                          coefficients/defects-coefficients
                          coefficients/development-time-coefficients))]
    (ci90 changes)))

(defn estimate
  [{:keys [baseline-code-health
           target-code-health
           initial-unplanned-work-pct]}]
  ;; Both checks run before any polynomial is evaluated, so an out-of-range score throws instead
  ;; of returning extrapolated intervals.
  (assert-valid-code-health! "baseline-code-health" baseline-code-health)
  (assert-valid-code-health! "target-code-health" target-code-health)

  ;; Only nil or false falls back to the default, so an explicit 0.0 is kept.
  (let [initial-unplanned-work-pct (or initial-unplanned-work-pct
                                       (default-initial-unplanned-work-pct baseline-code-health))]
    {:baseline-code-health baseline-code-health
     :target-code-health target-code-health
     :outcomes {:defects (outcome-interval coefficients/defects-coefficients
                                           baseline-code-health
                                           target-code-health)
                :development-time (outcome-interval coefficients/development-time-coefficients
                                                    baseline-code-health
                                                    target-code-health)
                :combined-productivity-impact (combined-productivity-impact-interval baseline-code-health
                                                                                    target-code-health
                                                                                    initial-unplanned-work-pct)}}))
