function [s, d, p] = Process(a, b)
% PROCESS  Sum, difference and element-wise product of two inputs.
%   [S, D, P] = PROCESS(A, B) returns A + B, A - B and A .* B. An input given
%   as text, as from the command line, is read with str2double first.
if ischar(a)
    a = str2double(a);
end
if ischar(b)
    b = str2double(b);
end
s = a + b;
d = a - b;
p = a .* b;
end
