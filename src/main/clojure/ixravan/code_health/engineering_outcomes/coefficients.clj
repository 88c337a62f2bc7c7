;; PLACEHOLDER COEFFICIENTS: the fitted bootstrap replicates are not part of this project. Each
;; replicate is a cubic's coefficients, highest degree first; every one falls as Code Health rises
;; and stays above zero over the supported range 1.0 to 10.0.
(ns ixravan.code-health.engineering-outcomes.coefficients)

(def defects-coefficients
  [[-0.010 0.10 -1.00 12.0]
   [-0.011 0.11 -1.05 12.4]
   [-0.009 0.09 -0.95 11.6]
   [-0.010 0.12 -1.10 12.8]])

(def development-time-coefficients
  [[-0.005 0.050 -0.60 10.0]
   [-0.006 0.055 -0.62 10.3]
   [-0.004 0.045 -0.58 9.7]
   [-0.005 0.060 -0.66 10.5]])
